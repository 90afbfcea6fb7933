/*
 * Holds shared constants for the chat SDK: one process-wide lock and a set of string keys. The
 * keys fall into sync business identifiers, recent-list tab action names, friends-tab item types
 * and IDs, and broadcast action names. Beyond these static final fields the class has no state, so
 * the lock is the only member whose state changes at run time.
 */
package com.alipay.mobile.chatsdk.constant;

import java.util.concurrent.locks.ReentrantLock;

public class ChatSdkConstants {
    /**
     * A single static lock shared by all callers in the process. The default constructor makes it
     * non-fair and reentrant, so the thread that holds it can acquire it again without blocking.
     */
    public static final ReentrantLock SYNC_MSG_HANDLER_LOCK = new ReentrantLock();
    public static final String SYNC_BIZ_SINGLE_POINT_READING = "SINGLE-POINT-READING";
    public static final String SYNC_BIZ_UP_LIFE = "UP-LIFE-SYNC";
    public static final String SYNC_BIZ_CC_MSG = "LIFE-REPLY";
    public static final String SYNC_BIZ_ANTX_READING = "ANTX-READING";
    public static final String SYNC_BIZ_PP_GRAY_COMMON = "PP-GRAYCOMMON";
    public static final String SYNC_BIZ_PP_GRAY_COMMON_WHOLE = "PP-GRAYCOMMON-WHOLE";
    public static final String SYNC_BIZ_PP_GRAY_COMMON_UID = "PP-GRAYCOMMON-UID";
    /**
     * These tab action names share one prefix and differ only in their suffix. Java string
     * equality is case-sensitive, so the capital letters in recentUnfollow and recentCancelVip
     * must match exactly.
     */
    public static final String TAB_REMOVE_CHAT = "com.alipay.socialsdk.recentdelete";
    public static final String TAB_TOP_CHAT = "com.alipay.socialsdk.recentmarktop";
    public static final String TAB_UNTOP_CHAT = "com.alipay.socialsdk.recentmarkuntop";
    public static final String TAB_UNREADED_CHAT = "com.alipay.socialsdk.recentmarkunread";
    public static final String TAB_READED_CHAT = "com.alipay.socialsdk.recentmarkread";
    public static final String TAB_CANCEL_FOLLOW = "com.alipay.socialsdk.recentUnfollow";
    public static final String TAB_CANCEL_VIP = "com.alipay.socialsdk.recentCancelVip";
    public static final String HOME_SYNC_BIZ = "public-follow";
    public static final String WHOLE_MSG_BIZ_TYPE = "public-gplugin";
    public static final String FRIENDS_TAB_ITEMTYPE_SUBSCRIPTION = "subscription";
    public static final String FRIENDS_TAB_ITEMTYPE_PUBLIC = "public";
    public static final String FRIENDS_TAB_ITEMTYPE_PUBLIC_VIP = "public_vip";
    public static final String FRIENDS_TAB_ITEMID_PUBLIC = "publicEntryId";
    public static final String FRIENDS_TAB_ITEMID_SUBSCRIPTION = "subscriptionEntryId";
    public static final String FRIENDS_TAB_ITEM_TYPE_NEW_PUBLIC_VIP = "107";
    public static final String FRIENDS_TAB_ITEM_ID_NEW_PUBLIC_VIP = "107_";
    public static final String ACTION_PUBLIC_ADD_RESULT = "com.alipay.mobile.android.main.publichome.add.result";
    public static final String ACTION_PUBLIC_REMOVE_RESULT = "com.alipay.mobile.android.main.publichome.remove.result";
    public static final String CHAT_BIZ = "chat";
}
