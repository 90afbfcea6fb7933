/*
 * Wraps Android SharedPreferences for the public-platform module across several private files. One
 * file per public account id, prefixed public_platform_, holds pin flags, pin times and unread id
 * sets. A per-user publicplatform_sp file holds clean-cache content and the entry logo refresh
 * time, a separate per-user file holds history message flags, and an unsuffixed file holds upgrade
 * info. Per-user methods look up the current user id on every call, skip the work or return a
 * default when it is empty, and log any Throwable instead of throwing it. Writes use apply(), so
 * they are queued to disk rather than committed before the method returns.
 */
package com.alipay.mobile.publicplatform.relation;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashSet;
import java.util.Set;

public class StorageUtils {

    private static final String TAG = "StorageUtils";

    private static final String PUBLIC = "public_platform_";

    public static final String KEY_CLEAN_CACHE = "clean_cache_";

    /**
     * Opens the per-user file that the clean-cache and entry-logo methods read and write.
     */
    public static SharedPreferences getSharedPreferences(String uid) {
        return getSharePreferences("publicplatform_sp" + uid);
    }

    /**
     * Pin flag for the account's friend tab; getPublicTopInfo reads false until it has been saved.
     */
    public static void savePublicTopInfo(String publicId, boolean top) {
        getSharePreferences(PUBLIC + publicId).edit().putBoolean("friend_tab_top", top).apply();
    }

    public static boolean getPublicTopInfo(String publicId) {
        return getSharePreferences(PUBLIC + publicId).getBoolean("friend_tab_top", false);
    }

    /**
     * Pin time is stored under its own key, apart from the flag; getPublicTopTime returns 0 when
     * nothing has been saved.
     */
    public static void savePublicTopTime(String publicId, long time) {
        getSharePreferences(PUBLIC + publicId).edit().putLong("friend_tab_top_time", time).apply();
    }

    public static long getPublicTopTime(String publicId) {
        return getSharePreferences(PUBLIC + publicId).getLong("friend_tab_top_time", 0L);
    }

    public static void saveSubscriptionTopInfo(String publicId, boolean top) {
        getSharePreferences(PUBLIC + publicId).edit().putBoolean("friend_tab_top_Subscription", top).apply();
    }

    @Deprecated
    public static boolean getSubscriptionTopInfo(String publicId) {
        return getSharePreferences(PUBLIC + publicId).getBoolean("friend_tab_top_Subscription", false);
    }

    /**
     * Replaces the whole stored set under NoFollowBoxUnreadIds; there is no merge with earlier
     * ids.
     */
    public static void saveNoFollowBoxUnreadIds(String publicId, Set<String> unreadIds) {
        getSharePreferences(PUBLIC + publicId).edit().putStringSet("NoFollowBoxUnreadIds", unreadIds).apply();
    }

    /**
     * Per Android's contract the returned set must not be modified; when the key is absent, the
     * new empty HashSet passed as the default is returned.
     */
    public static Set<String> getNoFollowBoxUnreadIds(String publicId) {
        return getSharePreferences(PUBLIC + publicId).getStringSet("NoFollowBoxUnreadIds", new HashSet<String>());
    }

    /**
     * All account and user files are opened in MODE_PRIVATE through the application instance.
     */
    private static SharedPreferences getSharePreferences(String name) {
        return AlipayApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 保存升级信息
     */
    public static void saveLifeUpgradeInfo(String key, String info) {
        // Uses one file with no user suffix, so the value under the caller's key is the same
        // whichever user is logged in.
        getSharePreferences("publicplatform_sp").edit().putString(key, info).apply();
    }

    /**
     * 获取清缓存的内容
     */
    public static String getCleanCacheContent() {
        String returnStr = null;

        LogCatUtil.info(TAG, "getCleanCacheContent: start");
        try {
            String userId = PublicServiceUtil.getUserId();
            if (StringUtils.isNotEmpty(userId)) {
                SharedPreferences sp = getSharedPreferences(userId);
                if (sp != null) {
                    // The key repeats the user id although the file is already per user; the
                    // result stays null when nothing is stored, no user id exists, or reading
                    // fails.
                    returnStr = sp.getString(KEY_CLEAN_CACHE + userId, null);
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
        return returnStr;
    }

    /**
     * 记录 清缓存的内容
     */
    public static void setCleanCache(String cacheContent) {
        LogCatUtil.info(TAG, "setCleanCache: cacheContent=" + cacheContent);
        try {
            String userId = PublicServiceUtil.getUserId();
            if(StringUtils.isNotEmpty(userId))
            {
                SharedPreferences sp = getSharedPreferences(userId);
                if (sp != null) {
                    // Runs only when a user id exists; otherwise the content is dropped and only
                    // the log line above records it.
                    sp.edit().putString(KEY_CLEAN_CACHE + userId, cacheContent).apply();
                    LogCatUtil.info(TAG, "setCleanCache: write shared Preference: ");
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    /**
     * 获取入口图标上一次刷新时间
     */
    public static long getEntryLogoLastRefreshTime() {
        long returnIndex = 0;

        LogCatUtil.info(TAG, "getEntryLogoLastRefreshTime: start");
        try {
            String userId = PublicServiceUtil.getUserId();
            if (StringUtils.isNotEmpty(userId)) {
                SharedPreferences sp = getSharedPreferences(userId);
                if (sp != null) {
                    // Gives 0 when nothing is stored, when there is no user id, or when reading
                    // fails.
                    returnIndex = sp.getLong("EntryLogoLastRefreshTime", 0);
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
        return returnIndex;
    }

    /**
     * 记录入口图标上一次刷新时间
     */
    public static void saveEntryLogoLastRefreshTime(long lastTime) {
        LogCatUtil.info(TAG, "setRefreshEntryLogoLastTime: lastTime=" + lastTime);
        try {
            String userId = PublicServiceUtil.getUserId();
            if(StringUtils.isNotEmpty(userId))
            {
                SharedPreferences sp = getSharedPreferences(userId);
                if (sp != null) {
                    sp.edit().putLong("EntryLogoLastRefreshTime", lastTime).apply();
                    LogCatUtil.info(TAG, "setRefreshEntryLogoLastTime: write shared Preference: ");
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    /**
     * 获取当前用户的历史记录开关存储
     */
    private static SharedPreferences getHistoryMsgFlagSp() {
        // Returns null when there is no context or user id, or on any error; every caller here
        // checks for null and falls back to a default.
        SharedPreferences returnSp = null;
        try {
            Context appCon = AlipayApplication.getInstance().getApplicationContext();
            String userid = PublicServiceUtil.getUserId();
            if (appCon != null && StringUtils.isNotEmpty(userid)) {
                returnSp = appCon.getSharedPreferences("PUBLIC_PLATFORM_HOME_HISTORY" + userid, Context.MODE_PRIVATE);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
        return returnSp;
    }

    public static boolean getHistoryMsgFlag(String keyFlag) {
        boolean returnFlag = false;
        try {
            SharedPreferences sp = getHistoryMsgFlagSp();
            if (sp != null) {
                // A missing key, a missing file and a failure all read as false, so a cleared or
                // never-set flag looks the same as one explicitly set to false.
                returnFlag = sp.getBoolean(keyFlag, false);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
        return returnFlag;
    }

    /**
     * 记录历史记录开关
     */
    public static void setHistoryMsgFlag(String keyFlag, boolean isEnable) {
        try {
            SharedPreferences sp = getHistoryMsgFlagSp();
            if (sp != null) {
                sp.edit().putBoolean(keyFlag, isEnable).apply();
                LogCatUtil.info(TAG, "setHistoryMsgFlag write shared Preference:");
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    /**
     * 清除历史记录开关
     */
    public static void clearHistoryMsgFlag(String keyFlag) {
        try {
            SharedPreferences sp = getHistoryMsgFlagSp();
            if (sp != null) {
                // Removing the key makes getHistoryMsgFlag fall back to its false default.
                sp.edit().remove(keyFlag).apply();
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
        }
    }

    public static Set<String> getEntryBoxUnreadIds(String publicId) {
        // Same per-account file as the no-follow box ids but under its own key; returns a new
        // empty set when the key is absent.
        return getSharePreferences(PUBLIC + publicId)
                .getStringSet("EntryBoxUnreadIds", new HashSet<String>());
    }

}
