/*
 * Shared keys and values for the comment bundle. It holds route names that RouteMap maps to
 * activities and that CommentApplication reads from the launch "target", intent extra keys,
 * broadcast action names and rating level codes. It also holds alipays scheme templates whose
 * single %s placeholder takes a shop id, trade number, tip text, comment id or activity id.
 */
package com.alipay.android.phone.o2o.comment;

public class CommentConstants {
	public static final String MY_KB_COMMENT_LIST_ITEM = "my_comment_item";

    public static final String SHOP_ID = "shopId";
    public static final String COMMENT_ID = "commentId";

    public static final String SWITCHER_SHARE_COMMENT = "o2o_share_public_comment_success";


    /**
     * Resolved by RouteMap to AllCommentListActivity, the same class as the my-order and
     * my-comment-list routes.
     */
    public static final String ROUTE_MY_COMMENT = "myAllComments";
    public static final String ROUTE_COMMENT_RESULT = "commentSuccess";
    /**
     * Resolved by RouteMap to DynamicMyOrderActivity.
     */
    public static final String ROUTE_SHOP_ORDER = "shopOrderList";
    public static final String ROUTE_MY_ORDER = "myOrderList";
    /**
     * Resolved by RouteMap to DynamicMyCommentDetailsActivity.
     */
    public static final String ROUTE_COMMENT_DETAIL = "myComment";
    /**
     * Resolved by RouteMap to SubmitCommentActivity, while the dialog route below goes to
     * NewSubmitCommentActivity.
     */
    public static final String ROUTE_COMMENT_SUBMIT = "publishComment";
    /**
     * Also the default route: CommentApplication.onStart uses it when the launch bundle has no
     * target, so it opens DynamicCommentListActivity.
     */
    public static final String ROUTE_COMMENT_LIST = "businessComment";
    /**
     * 提交评论的弹窗页面
     */
    public static final String ROUTE_COMMENT_SUBMIT_DIALOG = "publishCommentDialog";


    /**
     * Resolved by RouteMap to AllCommentListActivity.
     */
    public static final String ROUTE_MY_COMMENT_LIST = "myCommentList";
    /**
     * Resolved by RouteMap to ItemWaitCommentActivity.
     */
    public static final String ROUTE_ITEM_WAIT_COMMENT_LIST = "singleOrderWaitComment";
    /**
     * 预览大图
     */
    public static final String ROUTE_O2O_PREVIEW_PHOTO         = "photoBrowser";
    /**
     * Resolved by RouteMap to MyMessageActivity.
     */
    public static final String ROUT_O2O_MY_MSG = "commentMessageBox";

    //comment_result ==> comment_list
    public static final String SCHEMA_COMMENTLIST = "alipays://platformapi/startapp?appId=20000238&target=businessComment&shopId=%s";
    //order_layer ==> publish_comment
    public static final String SCHEMA_PUBLISH_COMMENT = "alipays://platformapi/startapp?appId=20000238&target=publishComment&tradeNo=%s";
    //publish_comment ==> comment_result
    public static final String SCHEMA_COMMENT_RESULT = "alipays://platformapi/startapp?appId=20000238&target=commentSuccess&tipText=%s";
    //comment_list ==> mycomment
    public static final String SCHEMA_MY_KB_COMMENT_LIST = "alipays://platformapi/startapp?appId=20000238&target=myAllComments";
    /**
     * Opens the comment detail route ("myComment") with the comment id filled into the %s
     * placeholder.
     */
    public static final String SCHEMA_MY_KB_COMMENT_DETAILS = "alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s";
    //comment_result===>执行支付宝给我个送大礼界面活动界面
    public static final String SCHEMA_SUCCESS_ACTIVITY_ID = "alipays://platformapi/startapp?appId=66666702&url=/www/activity.html&activityId=%s&startMultApp=YES&appClearTop=false";
    //支付成功后打开店铺页
    public static final String SCHEME_SHOP = "alipays://platformapi/startapp?appId=20000001&actionType=20000238";
    public static final String PERSONPAGE = "personPage";
    //rpc
    public static final String KB_RESERVATION = "KB_RESERVATION";//点菜预约
    public static final String KB_ORDER_DISHES = "KB_ORDER_DISHES";//点菜
    public static final String VOUCHER = "voucher";//优惠券
    public static final String MERCHANT = "MERCHANT";//铺位
    /**
     * 新增表情评价
     */
    public static final String LEVEL_GREAT_RATING = "LEVEL_GREAT_RATING";
    /**
     * Together with LEVEL_GREAT_RATING these four strings are the levels of the emoji rating; they
     * are compared as exact uppercase text.
     */
    public static final String LEVEL_PERFECT_RATING = "LEVEL_PERFECT_RATING";
    public static final String LEVEL_ORDINARY_RATING = "LEVEL_ORDINARY_RATING";
    public static final String LEVEL_BAD_RATING = "LEVEL_BAD_RATING";


    /**
     * Broadcast action strings; sender and receiver must use the identical text for the broadcast
     * to be delivered.
     */
    public static final String ACTION_MESSAGE_REFRESH = "com.alipay.android.phone.lorrezo.message.refresh";
    public static final String ACTION_MESSAGE_DISMISS = "com.alipay.android.phone.lorrezo.message.dismiss";
    public static final String ACTION_MY_ORDER_REFRESH = "com.alipay.android.phone.lorrezo.myorder.refresh";

    //从评论结果页跳转过来
    public static final String SCHEMA_FROM_COMMENT_RESULT = "FROM_COMMENT_RESULT";
    /**
     * A second marker value for entry from the result page, kept distinct from the plain
     * FROM_COMMENT_RESULT so the two entries can be told apart.
     */
    public static final String SCHEMA_FROM_COMMENT_RESULT_SECOND = "FROM_COMMENT_RESULT_SECOND";

    //从待点评列表跳转过来
    public static final String SCHEMA_FROM_WAITING_COMMENT = "FROM_WAITING_COMMENT";

    //发布评论时自建导购身份
    public static final int RESULT_CODE_FOR_DISHES = 2;
    /**
     * Distinct from RESULT_CODE_FOR_DISHES (2), so a result handler can tell which picker
     * returned.
     */
    public static final int RESULT_CODE_FOR_CRAFTSMAN = 22;

    //发布评论时传入已选择的导购技师
    public static final String SELECTED_CRAFTSMAN_LIST = "selectedCraftsmanList";

    /**
     * Extra keys naming the user a reply is addressed to, as an id and a display name.
     */
    public static final String TO_USER_ID = "toUserId";
    public static final String TO_USER_NAME = "toUserName";
    /**
     * Biz tag for the publish-comment tracking events.
     */
    public static final String COMMENT_BIZ = "o2oComment";//发布评论打点的biz

    public static final String ITEM_ID = "itemId";

    public static final String REPLY_ID = "replyId";

    public static final String MESSAGE = "message";

    /**
     * Broadcast action sent when an appreciate or largess state changes.
     */
    public static final String ACTION_MY_APPRECIATE_OR_LARGESS_CHANGE = "com.alipay.android.phone.lorrezo.appreciate_or_largess.change";

    public static final String IS_REPLY = "isReply";

    /**
     * 从评论详情页回复评论进入评论列表时传此参数用以区分
     */
    public static final String DETAIL = "detail";

    /**
     * 分页类型，默认是查全部
     */
    public static final String PAGE_TYPE = "pageType";

    // 评论发布结果
    public static final String COMMENT_RESULT = "commentResult";
}
