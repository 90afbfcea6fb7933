/*
 * Maps route names from CommentConstants to the activity classes that CommentApplication launches.
 * The table is filled once in a static initializer when the class loads and is only read
 * afterwards. Several routes share one activity: the my-comment, my-order and my-comment-list
 * routes all resolve to AllCommentListActivity. Any name that was never registered resolves to
 * null, and the caller then starts nothing.
 */
package com.alipay.android.phone.o2o.comment;

import com.alipay.android.phone.o2o.comment.dynamic.activity.DynamicCommentListActivity;
import com.alipay.android.phone.o2o.comment.personal.activity.AllCommentListActivity;
import com.alipay.android.phone.o2o.comment.personal.activity.DynamicMyCommentDetailsActivity;
import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyOrderActivity;
import com.alipay.android.phone.o2o.comment.personal.activity.ItemWaitCommentActivity;
import com.alipay.android.phone.discovery.o2o.personal.activity.MyMessageActivity;
import com.alipay.android.phone.o2o.comment.publish.activity.CommentResultActivity;
import com.alipay.android.phone.o2o.comment.publish.activity.NewSubmitCommentActivity;
import com.alipay.android.phone.o2o.comment.publish.activity.SubmitCommentActivity;

import java.util.HashMap;
import java.util.Map;

public class RouteMap {
    /**
     * Route string to activity class; a second put with the same key would replace the earlier
     * class, so each route resolves to exactly one activity.
     */
    private static Map<String, Class> routeTable = new HashMap<>();
    static {
        // 提交评论结果页
        routeTable.put(CommentConstants.ROUTE_COMMENT_RESULT, CommentResultActivity.class);
        //我的全部点评
        routeTable.put(CommentConstants.ROUTE_MY_ORDER, AllCommentListActivity.class);
        routeTable.put(CommentConstants.ROUTE_MY_COMMENT, AllCommentListActivity.class);
        // 我的点评详情:动态点评详情
        routeTable.put(CommentConstants.ROUTE_COMMENT_DETAIL, DynamicMyCommentDetailsActivity.class);
        //我的订单页
        routeTable.put(CommentConstants.ROUTE_SHOP_ORDER, DynamicMyOrderActivity.class);
        // 提交点评 页
        routeTable.put(CommentConstants.ROUTE_COMMENT_SUBMIT, SubmitCommentActivity.class);
        // 提交点评 页
        routeTable.put(CommentConstants.ROUTE_COMMENT_SUBMIT_DIALOG, NewSubmitCommentActivity.class);
        // 店铺点评列表页:动态
        routeTable.put(CommentConstants.ROUTE_COMMENT_LIST, DynamicCommentListActivity.class);
        //我的消息
        routeTable.put(CommentConstants.ROUT_O2O_MY_MSG, MyMessageActivity.class);
        // 我的点评列表
        routeTable.put(CommentConstants.ROUTE_MY_COMMENT_LIST, AllCommentListActivity.class);
        // 单验券待评论列表
        routeTable.put(CommentConstants.ROUTE_ITEM_WAIT_COMMENT_LIST, ItemWaitCommentActivity.class);
    }

    /**
     * For example, "businessComment" returns DynamicCommentListActivity and "photoBrowser" returns
     * null; a null target also returns null because no null key is ever put.
     */
    public static Class getTargetClass(String target){
        return routeTable.containsKey(target) ? routeTable.get(target) : null;
    }
}
