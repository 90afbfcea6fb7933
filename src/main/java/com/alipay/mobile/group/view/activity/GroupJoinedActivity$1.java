/*
 * Receives local broadcasts for the joined-communities screen and applies them to that screen's
 * state. onReceive does not branch on the intent itself: it builds an AspectJ join point for the
 * call and passes it to AliAspectCenter, together with the receiver, context and intent.
 * handleBroadcast holds the work for each action: drop a community the user left, rewrite a
 * community's title and logo, or reload the list after a join. It reads and changes the activity's
 * queryResp, adapter and loader fields directly, so it relies on the activity having set them up
 * in onCreate.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilecommunity.common.service.rpc.model.Community;

import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GroupJoinedActivity$1 extends BroadcastReceiver{
    /**
     * Static description of the onReceive execution, built once in the static block and reused for
     * every call's join point.
     */
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    @Override
     public void onReceive(Context context, Intent intent) { JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent); AliAspectCenter.aspectOf().doAspect(new PaymentCallbackAdapter(new Object[]{this, context, intent, joinPoint}).linkClosureAndJoinPoint(69648));}
    
    /**
     * Activity whose package-private fields the handlers read and change; set once by the
     * constructor.
     */
    final GroupJoinedActivity activity;
    static {
        Factory factory = new Factory("GroupJoinedActivity.java", GroupJoinedActivity$1.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.group.view.activity.GroupJoinedActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 115); 
    }
    
    GroupJoinedActivity$1(GroupJoinedActivity groupjoinedactivity){
        super();
        activity = groupjoinedactivity;
    }
    
    /**
     * A null intent returns at once and any other action is ignored. Each branch catches every
     * Throwable and logs it, so a failure leaves the list as it was instead of escaping the
     * receiver.
     */
    static final void handleBroadcast(GroupJoinedActivity$1 receiver, Intent intent){
        if(intent == null)
            return;
        String action = intent.getAction();
        if("GROUPUPDATE_groupUpdateNotify".equals(action)){
            
        	//移除已退出的生活圈
            if(receiver.activity.queryResp == null){
                return;
            }
            
            // Removes from queryResp.communities in place, the same list then handed to the
            // adapter. The iterator's remove avoids a ConcurrentModificationException, and break
            // stops after the first match, so a duplicated id keeps its later copies. A null id
            // never matches.
            try{
                List<Community> communities = receiver.activity.queryResp.communities;
                if (communities != null) {
                    String communityId = intent.getStringExtra("group_community_id");
                    for (final Iterator<Community> iter = communities.iterator(); iter.hasNext();) {
                        Community co = iter.next();
                        if (co != null && co.communityId != null && co.communityId.equals(communityId)) {
                            iter.remove();
                            break;
                        }
                    }
                    if (receiver.activity.adapter != null) {
                    	receiver.activity.adapter.setData(communities);
                    }
                }
            }catch(Throwable e){
                LogCatLog.e("GroupJoinedActivity.class", e);
            }
        
        } else if ("com.alipay.mobile.group.view.activity.GroupJoinedActivity".equals(action)){
            
        	//更新生活圈的标题和头像
            if(receiver.activity.queryResp == null){
                return;
            }
            
            try{
                // This path edits the adapter's own list rather than queryResp, but it still exits
                // early while queryResp is null. Every item with the matching id gets the new
                // title and logo, even when those extras are null.
                List<Community> communities = null;
                if(receiver.activity.adapter != null){
                    communities = receiver.activity.adapter.communities;
                }
                
                if (communities != null) {
                    String title_need_validate = intent.getStringExtra("title_need_validate");
                    String logoUrl_need_validate = intent.getStringExtra("logo_need_validate");
                    String communityId_need_validate = intent.getStringExtra("communityId");
                    for (final Community co : communities) {
                        if (co != null && co.communityId != null && co.communityId.equals(communityId_need_validate)) {
                            co.title = title_need_validate;
                            co.logoUrl = logoUrl_need_validate;
                        }
                    }
                    if(receiver.activity.adapter != null){
                    	receiver.activity.adapter.setData(communities);
                    }
                }
            }catch(Throwable e){
                LogCatLog.e("GroupJoinedActivity.class", e);
            }
            
        } else if("NEBULANOTIFY_JoinClubNotification".equals(action)){
            
        	//加入生活圈后重新加载列表
            try{
                // Reloads with the last flag false, the same value onRefreshFinished passes;
                // onLoadMore passes true.
                if(receiver.activity.loader != null){
                	receiver.activity.loader.loadMyCommunities(receiver.activity.userId, receiver.activity.logonId, "contacts", false);
                }
            }catch(Throwable e){
                LogCatLog.e("GroupJoinedActivity.class", e);
            }
            
        }
    }
    
}
