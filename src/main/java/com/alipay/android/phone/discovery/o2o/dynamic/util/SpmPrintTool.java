/*
 * Builds click-tracking events for the comment list and sends each one through
 * SpmMonitorWrap.behaviorClick. Every method is static and keeps no state. Each one checks its
 * required arguments, fills a new HashMap of extension parameters such as shop id and comment id,
 * and then picks an SPM id from the current tab type in TabStates. The tab types "P" and "F" are
 * the named cases, and any other value, null included, takes the last branch. Where a position is
 * given it is zero-based and is appended one-based, so position 3 becomes suffix 4.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.util;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.comment.dynamic.adapter.CommentMainAdapter;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论Spm打印
 */
public class SpmPrintTool {
    public SpmPrintTool() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 点击更多评论
     * 点击事件扩展：title(more), shopId(店铺Id), objectId(评论Id)
     */
    public static void doSpmPrintItemClickCallback(int position, CommentDetail commentDetail, String shopId, Context context, CommentMainAdapter.TabStates tabStates){
        // Nothing is logged when the comment or the tab state is null. shopId and context are not
        // checked, and a null shopId is stored as a null map value, which HashMap allows.
        if(commentDetail != null && tabStates != null) {
            Map<String, String> nonClickExtendParamList = new HashMap<String, String>();
            nonClickExtendParamList.put("title","more");
            nonClickExtendParamList.put("shopid", shopId);
            nonClickExtendParamList.put("objectid", commentDetail.commentId);
            // Example: position 0 on tab "P" sends "a13.b50.c129.1", on tab "F" it sends
            // "a13.b50.c130.1", and on any other tab it sends "a13.b50.c128.1".
            if("P".equals(tabStates.currentTabType)){
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c129."+(position+1), nonClickExtendParamList);
            }else if("F".equals(tabStates.currentTabType)){
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c130."+(position+1), nonClickExtendParamList);
            }else{
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c128."+(position+1), nonClickExtendParamList);
            }
        }
    }

    /**
     * 点击查看商户详情
     * 点击事件扩展：shopId(店铺Id)
     */
    public static void doSpmPrintShopNameClickCallback(int position, String shopId, boolean shouldClick, CommentMainAdapter.TabStates tabStates, Context context){
        // The event needs both a non-null tab state and shouldClick true; otherwise the call
        // returns without logging.
        if(tabStates != null) {
            if(shouldClick){
                Map<String, String> nonClickExtendParamList = new HashMap<String, String>();
                nonClickExtendParamList.put("shopid",shopId);
                if("P".equals(tabStates.currentTabType)){
                    // Here the position is joined with an underscore, so position 2 on tab "P"
                    // gives "a13.b532.c1305.d2100_3".
                    SpmMonitorWrap.behaviorClick(context, "a13.b532.c1305.d2100_"+(position+1), nonClickExtendParamList);
                }else if("F".equals(tabStates.currentTabType)){
                    SpmMonitorWrap.behaviorClick(context, "a13.b532.c1305.d2099_"+(position+1), nonClickExtendParamList);
                }else{
                    SpmMonitorWrap.behaviorClick(context, "a13.b532.c1305.d2098_"+(position+1), nonClickExtendParamList);
                }
            }
        }
    }
    /**
     *点击点赞(operatorType 2)、送礼(operatorType 1)
     *点击事件扩展：title(点赞：like,送礼：reward)
     * shopId(店铺Id)
     * objectId(评论Id)
     * itemId（第一个商品Id）
     */
    public static void doSpmPrintBeforeOperatorCallback(int position, CommentDetail commentDetail, int operatorType, String shopId, boolean isInner, CommentMainAdapter.TabStates tabStates, Context context){
        if(commentDetail != null && tabStates != null) {
            Map<String, String> nonClickExtendParamList = new HashMap<String, String>();
            nonClickExtendParamList.put("shopid",shopId);
            nonClickExtendParamList.put("objectid",commentDetail.commentId);
            // Only the first item's id is recorded, and the itemid key is left out when the list
            // is null or empty.
            if (commentDetail.itemInfoList != null && !commentDetail.itemInfoList.isEmpty()) {
                nonClickExtendParamList.put("itemid",commentDetail.itemInfoList.get(0).itemId);
            }
            // operatorType 2 is the like action and 1 is the reward action; any other value builds
            // the map but sends nothing.
            if(operatorType == 2){
                nonClickExtendParamList.put("title","like");
                // isInner switches from the b50 ids to the b532 ids. For example, a like at
                // position 0 on tab "F" sends "a13.b532.c1307.d2094_1" when inner and
                // "a13.b50.c130.d1636_1" otherwise.
                if(isInner){
                    if("P".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b532.c1306.d2092_"+(position+1), nonClickExtendParamList);
                    }else if("F".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b532.c1307.d2094_"+(position+1), nonClickExtendParamList);
                    }else{
                        SpmMonitorWrap.behaviorClick(context,"a13.b532.c1305.d2090_"+(position+1), nonClickExtendParamList);
                    }
                }else{
                    if("P".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b50.c129.d1637_"+(position+1), nonClickExtendParamList);
                    }else if("F".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b50.c130.d1636_"+(position+1), nonClickExtendParamList);
                    }else{
                        SpmMonitorWrap.behaviorClick(context,"a13.b50.c128.d1638_"+(position+1), nonClickExtendParamList);
                    }
                }
            }else if(operatorType == 1){
                // Reward mirrors the like branch with its own d ids, so the same tab, position and
                // isInner pick parallel ids.
                nonClickExtendParamList.put("title","reward");
                if(isInner){
                    if("P".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b532.c1306.d2093_"+(position+1), nonClickExtendParamList);
                    }else if("F".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b532.c1307.d2095_"+(position+1), nonClickExtendParamList);
                    }else{
                        SpmMonitorWrap.behaviorClick(context,"a13.b532.c1305.d2091_"+(position+1), nonClickExtendParamList);
                    }
                }else{
                    if("P".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b50.c129.d1640_"+(position+1), nonClickExtendParamList);
                    }else if("F".equals(tabStates.currentTabType)){
                        SpmMonitorWrap.behaviorClick(context,"a13.b50.c130.d1639_"+(position+1), nonClickExtendParamList);
                    }else{
                        SpmMonitorWrap.behaviorClick(context,"a13.b50.c128.d1641_"+(position+1), nonClickExtendParamList);
                    }
                }
            }
        }
    }
    /**
     * 点击查看技师详情
     * 点击事件扩展：title(more)
     * exinfo(技师Id)
     * shopId(店铺Id)
     * objectId(评论Id)
     */
    public static void doSpmPrintCraftsmanClickCallback(int position, CommentDetail commentDetail, BaseCraftsmanInfo craftsmanInfo, String shopId, CommentMainAdapter.TabStates tabStates, Context context){
        // The craftsman must also be non-null, since its id fills the exinfo key. The ids chosen
        // below match those of doSpmPrintItemClickCallback, with exinfo added to the map.
        if(commentDetail != null && craftsmanInfo != null && tabStates != null) {
            Map<String, String> nonClickExtendParamList = new HashMap<String, String>();
            nonClickExtendParamList.put("title","more");
            nonClickExtendParamList.put("shopid", shopId);
            nonClickExtendParamList.put("objectid", commentDetail.commentId);
            nonClickExtendParamList.put("exinfo", craftsmanInfo.craftsmanId);
            if("P".equals(tabStates.currentTabType)){
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c129."+(position+1), nonClickExtendParamList);
            }else if("F".equals(tabStates.currentTabType)){
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c130."+(position+1), nonClickExtendParamList);
            }else{
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c128."+(position+1), nonClickExtendParamList);
            }
        }
    }

    /**
     * 对比标签点击
     */
    public static void doSpmPrintCompareLabel(String shopId, CommentMainAdapter.TabStates tabStates, Context context){
        // No position is taken, so these ids have no suffix. The tab type maps "P" to c128, "F" to
        // c129 and any other value to c130.
        if(tabStates != null){
            Map<String, String> nonClickExtendParamList = new HashMap<String, String>();
            nonClickExtendParamList.put("shopid", shopId);
            if("P".equals(tabStates.currentTabType)){
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c128.d4583", nonClickExtendParamList);
            }else if("F".equals(tabStates.currentTabType)){
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c129.d4584", nonClickExtendParamList);
            }else{
                SpmMonitorWrap.behaviorClick(context, "a13.b50.c130.d4582", nonClickExtendParamList);
            }
        }
    }
}
