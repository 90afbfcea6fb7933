/*
 * Holds the string constants used as search category names, passed as bizName or index names
 * elsewhere. Several names share one value: APPLICATION and INDEX_PUBLIC_APPLICATION are both
 * "app", and INDEX_MESSAGEBOX and MESSAGEBOX are both "message_box". A string comparison therefore
 * cannot tell such pairs apart.
 */
package com.alipay.android.phone.globalsearch.api;

/**
 * 查询的类型定义.
 */
public class GlobalSearchContext
{
    //  bizname

    /** 应用查询. */
    public static final String APPLICATION      = "app";
    /** 联系人查询. */
    public static final String CONTACTS         = "contact";
    /** 优惠券查询. */
    public static final String COUPON           = "coupon";
    /** 群组查询. */
    public static final String CHAT_GROUP       = "group";

    /** 会员卡查询. */
    public static final String MEMBERCARD       = "membercard";

    /** 直接查询聊天记录 */
    public static final String CHAT_MESSAGE     = "chatmsg";
    /** 查询通知消息 */
    public static final String INDEX_MESSAGEBOX = "message_box";
    /** 查询通知消息 */
    public static final String MESSAGEBOX = "message_box";

    /** 公共服务查询. */
    public static final String PUBLIC_SERVICE   = "publicplatform";
    /** 查询公共号 */
    public static final String INDEX_PUBLIC_PLATFORM = "publicplatform";
    /** 用于公共服务搜索的bizName */
    public static final String INDEX_PUBLIC_APPLICATION = "app";
    /** 用于公共服务搜索的bizName */
    public static final String INDEX_PUBLIC_CONTACTS = "contact";
    /** 用于公共服务搜索的bizName */
    public static final String INDEX_PUBLIC_COUPON = "coupon";

    /** 查询好友 */
    public static final String FRIEND_INDEX = "contact_friend_";

    /**
     * No other constant here has this value.
     */
    public static final String RECENTLY_USED    = "recent";
}
