/*
 * Scrolls a merchant page to a block named in the launch intent, with one helper per Context kept
 * in a static map until onDestroy removes it. initJumpParams splits the candidate block ids and
 * remembers the delegate, parseJumpBlock picks the first candidate present in the block system,
 * filterItems turns that id into a list position, and canScroll, getScrollPosition and autoScroll
 * let the delegate act on it. needAutoJumpTimes counts pending jumps and is raised or lowered
 * through setNeedAutoJump. The calls depend on that order: with no chosen block id, filterItems,
 * canScroll and setNeedAutoJump all do nothing.
 */
package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantBlockSystem;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.MerchantResponseProcess;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantDelegate;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * MerchantDelegate自动滚动Recycleview模块
 */
public class AutoJumpBlockHelper implements MerchantResponseProcess.MerchantDataFilter{

    /**
     * Holds each Context strongly until onDestroy(context) removes its entry.
     */
    static HashMap<Context, AutoJumpBlockHelper> mInstance = new HashMap<>();

    /**
     * Weak, so this helper does not keep the delegate alive.
     */
    private WeakReference<MerchantDelegate> delegateRef;
    private AutoJumpData jumpData;




    private AutoJumpBlockHelper(){
        jumpData = new AutoJumpData();
    }

    public static  AutoJumpBlockHelper getInstance(Context context){

        // A null context gets a fresh helper that is never registered, so state set on it is not
        // shared.
        if(context==null){
            return new AutoJumpBlockHelper();
        }
        synchronized (mInstance){
            if(!mInstance.containsKey(context)){
                mInstance.put(context,new AutoJumpBlockHelper());
            }

            return mInstance.get(context);
        }

    }

    public static void  onDestroy(Context context){
        synchronized (mInstance){
            mInstance.remove(context);
        }
    }


    public void autoScroll(){

        // Does nothing if no jump target was set or the delegate has been collected.
        if(delegateRef!=null){
            MerchantDelegate d=delegateRef.get();
            if(d!=null){
                d.autoScrollToPosition();
            }
        }
    }

    public boolean canScroll(){

        if(!TextUtils.isEmpty(jumpData.blockId)){
            synchronized (jumpData){
               // Position 0 and the initial -1 both block scrolling, so a target that is the first
               // item is never scrolled to.
               return jumpData.jumpDataPosition>0 && jumpData.needAutoJumpTimes>0;
            }
        }
        return false;
    }

    @Override
    public void filterItems(List<IDelegateData> items) {

            // Position is only recomputed while a block is chosen and at least one jump is
            // pending.
            if(!TextUtils.isEmpty(jumpData.blockId) && jumpData.needAutoJumpTimes>0){
                int position =0;
                for(IDelegateData data:items){
                    String blockId="";
                    if(data instanceof  BaseDelegateData){
                        blockId=((BaseDelegateData)data)._blockId;
                    }else if(data instanceof TemplateData){
                        // Template items carry their block id in bizData under "_blockId"; items
                        // of other types keep the empty id and never match.
                        blockId = (((TemplateData)data).bizData!=null)?(((TemplateData)data).bizData.getString("_blockId")):"";
                    }

                    if(jumpData.blockId.equals(blockId)){
                        break;
                    }
                    // Example: items with ids A, B, C and target C give position 2; with no match
                    // the loop ends at items.size().
                    position++;
                }

                jumpData.jumpDataPosition=position;
            }

    }

    public  int  getScrollPosition(){
        synchronized (jumpData){
            return jumpData.jumpDataPosition;
        }
    }

     public void initJumpParams(MerchantDelegate delegate,MerchantIntentParams intentParams){
         if(!TextUtils.isEmpty(intentParams.jumpBlockId)){
               delegateRef = new WeakReference<>(delegate);
            // Example: "a|b" becomes ["a", "b"]; surrounding spaces are trimmed later in
            // parseJumpBlock.
            if(intentParams.jumpBlockId.indexOf('|')>=0){
                jumpData.blockIds=intentParams.jumpBlockId.split("\\|");
            }else{
                jumpData.blockIds=new String[]{intentParams.jumpBlockId};
            }
         }
     }

     //从候选blockId中选出第一个在系统中存在的block
    public AutoJumpBlockHelper  parseJumpBlock(MerchantBlockSystem system){
        if(jumpData.blockIds != null && jumpData.blockIds.length > 0 ){
                synchronized (system){
                    int len=jumpData.blockIds.length;
                    for(int i=0;i<len;i++){
                        // Empty entries, such as the one between two adjacent pipes, are skipped.
                        if(TextUtils.isEmpty(jumpData.blockIds[i])){
                            continue;
                        }
                        if(system.getBlockByBlockId(jumpData.blockIds[i].trim())!=null){
                            jumpData.blockId=jumpData.blockIds[i].trim();
                            // While the system still has lazy blocks the pending count is not
                            // raised here.
                            if(!system.hasLazyBlock()){
                                setNeedAutoJump(true);
                            }
                            break;
                        }
                    }
                }
            }
        return this;
    }
    //增加或减少需要自动跳转的次数
    public void  setNeedAutoJump(boolean  isNeed){
        // Without a chosen block id the count is left unchanged; with one it can drop below zero,
        // and canScroll treats any value of zero or less as nothing pending.
        if(!TextUtils.isEmpty(jumpData.blockId)){
            synchronized (jumpData){
                if(isNeed){
                    jumpData.needAutoJumpTimes++;
                }else{
                    jumpData.needAutoJumpTimes--;
                }
            }
        }
    }




    /**
     * jumpDataPosition starts at -1 and needAutoJumpTimes at 0, so canScroll is false until both
     * have been set.
     */
    public static class AutoJumpData{
        public  String[] blockIds;
        public  String blockId;
        public  int jumpDataPosition =-1;
        public  int needAutoJumpTimes= 0;;
    }
}
