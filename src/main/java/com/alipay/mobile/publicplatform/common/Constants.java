/*
 * Shared string keys and values for the public-account features: sync business types, follow-state
 * codes, badge style names, broadcast action names and the field names of a friends-tab item.
 * Nothing here is computed; every member is a compile-time String constant. Changing a value
 * changes the string that every user of the constant sends or compares, and the compiler reports
 * nothing.
 */
package com.alipay.mobile.publicplatform.common;

public class Constants {
    public static final String WHOLE_MSG_BIZ_TYPE = "public-gplugin";
    public static final String HOME_SYNC_BIZ = "public-follow"; // 首页同步的biztype

    public static final String PRE_TAG = "chatsdk_";

    public static final String BIZ_ID_PUBLIC = "public_platform";
    public static final String CHAT_BIZ = "chat";

    public static final String INTENT_ACTION = "action";
    public static final String ACTION_NAME = "actionName";
    public static final String ACTION_URL = "actionUrl";
    public static final String ACCEPT_ACTION = "native://acceptMessage";
    public static final String REFUSE_ACTION = "native://refuseMessage";

    // 已关注状态
    public static final String IS_FOLLOW_YES = "1";
    // 未关注状态
    public static final String IS_FOLLOW_NO = "0";
    
    /**
     * Follow states are strings, not numbers: "1", "0", "3" and "2". Compare them with string
     * equality, because "1" and 1 never match.
     */
    public static final String IS_FOLLOW_RECOMMEND = "3";
    public static final String IS_FOLLOW_TEMPLATE_A = "2";
    
    public static final String RECOMMEND_PUBLIC_ID_SUFFIX = "_rec";
    
    /**
     * Two separate style vocabularies exist: dot and number here, and point and num below. They
     * are different strings, so a value from one set never equals one from the other.
     */
    public static final String MSG_POINT_STYLE = "msgPointStyle";
    public static final String POINT_STYLE_DOT = "dot";
    public static final String POINT_STYLE_NUMBER = "number";
    
    public static final String READ_STYLE_POINT = "point";
    public static final String READ_STYLE_NUM = "num";

    public static final String SECURITY_START_LOGIN = "com.alipay.security.startlogin";
    public static final String SECURITY_LOGIN = "com.alipay.security.login";
    public static final String SECURITY_CLEANACCOUNT_ACTION = "com.alipay.security.cleanAccount";
    public static final String SECURITY_LOGOUT = "com.alipay.security.logout";

    /** Broadcast Start */
    public static final String GESTURE_SETTING_SUCESS = "com.alipay.mobile.GESTURE_SETTING_SUCESS";
    /**
     * Opposite operations such as top and untop, or read and unread, each have their own action
     * string, so each direction has to be matched separately.
     */
    public static final String TAB_REMOVE_CHAT = "com.alipay.socialsdk.recentdelete"; //删除
    public static final String TAB_TOP_CHAT = "com.alipay.socialsdk.recentmarktop"; //置顶
    public static final String TAB_UNTOP_CHAT = "com.alipay.socialsdk.recentmarkuntop"; //取消置顶
    public static final String TAB_READED_CHAT = "com.alipay.socialsdk.recentmarkread";//置为已读
    public static final String TAB_UNREADED_CHAT = "com.alipay.socialsdk.recentmarkunread";//置为未读
    public static final String TAB_CANCEL_VIP = "com.alipay.socialsdk.recentCancelVip"; //取消关注服务号
    public static final String TAB_CANCEL_FOLLOW = "com.alipay.socialsdk.recentUnfollow"; //取消关注
    
    /**
     * The three gray-common sync ids share a stem. PP-GRAYCOMMON is a prefix of the other two, so
     * a startsWith test on it would match all three; use exact equality to tell them apart.
     */
    public static final String SYNC_BIZ_PP_GRAY_COMMON_WHOLE = "PP-GRAYCOMMON-WHOLE"; //一键同步全量
    public static final String SYNC_BIZ_PP_GRAY_COMMON_UID = "PP-GRAYCOMMON-UID"; //采用指定uid方式同步消息
    public static final String SYNC_BIZ_PP_GRAY_COMMON = "PP-GRAYCOMMON"; //指定的bizid按seqid全量同步

    public static final String SYNC_BIZ_UP_LIFE = "UP-LIFE-SYNC";//上行消息同步

	public static final String FRIENDS_TAB_ITEMTYPE_PUBLIC = "public"; //服务号标志
	public static final String FRIENDS_TAB_ITEMTYPE_PUBLIC_VIP = "public_vip"; //个人号标志
	/**
	 * The new-format item id is the item type string followed by an underscore, so an id in that
	 * format starts with "107_".
	 */
	public static final String FRIENDS_TAB_ITEM_TYPE_NEW_PUBLIC_VIP ="107";//个人号,new类型
	public static final String FRIENDS_TAB_ITEM_ID_NEW_PUBLIC_VIP = "107_";//个人号,new格式itemid
	
	/**
	 * Unlike the 107 pair, these item-id prefixes are not built from their item type strings.
	 */
	public static final String FRIENDS_TAB_ITEMTYPE_SUBSCRIPTION = "subscription";//订阅号Item Type
	public static final String FRIENDS_TAB_ITEMID_SUBSCRIPTION = "subscriptionEntryId";//订阅号itemid前缀
	public static final String FRIENDS_TAB_ITEMID_PUBLIC = "publicEntryId";//服务号itemid前缀
	
	/**
	 * Field-name keys of a friends-tab item. The keys are case-sensitive, so "itemType" and
	 * "ItemType" would be two different keys.
	 */
	public static final String FRIEND_TAB_URI = "uri";
	public static final String FRIEND_TAB_ITEM_TYPE = "itemType";
	public static final String FRIEND_TAB_ITEM_ID = "itemId";
	public static final String FRIEND_TAB_HOLD_POSITION = "holdPosition";
	public static final String FRIEND_TAB_DISPLAY_NAME = "displayName";
	public static final String FRIEND_TAB_ICON = "icon";
	public static final String FRIEND_TAB_CREATE_TIME = "createTime";
	public static final String FRIEND_TAB_TOP = "top";
	public static final String FRIEND_TAB_RED_POINT_STYLE = "redPointStyle";
	public static final String FRIEND_TAB_UNREAD = "unread";
	public static final String FRIEND_TAB_BIZ_REMIND = "bizRemind";
	public static final String FRIEND_TAB_BIZ_MEMO = "bizMemo";
	public static final String FRIEND_TAB_BIZ_MEMO_COLOR = "bizMemoColor";
	public static final String FRIEND_TAB_LAST_OPERATE_TIME = "lastOperateTime";
	
	public static final String SYNC_BIZ_SINGLE_POINT_READING="SINGLE-POINT-READING";//服务号mcc消息
	public static final String SYNC_BIZ_CC_MSG="LIFE-REPLY";//cc消息
	public static final String SYNC_BIZ_ANTX_READING="ANTX-READING";//antx消息
}
