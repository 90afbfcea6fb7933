/*
 * Stores per-user string and boolean settings in the shared-preferences group
 * "com.alipay.mobile.emotion". Every key is prefixed with the current user id, or with
 * "CACHE-USERID" when there is no user or the id is empty. Values written under that fallback
 * prefix are therefore not found once a real user id is available. Booleans are stored as their
 * string form and read back through getString, and each write or removal is committed at once.
 */
package com.alipay.mobile.emotion.util;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class StorageHelper {

    private static APSharedPreferences getAPSharedPreferences() {
        APSharedPreferences spm = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), "com.alipay.mobile.emotion");
        return spm;
    }

    /**
     * Falls back to a shared placeholder when user info is missing or its id is empty.
     */
    private static String getUserIdForCache() {
        UserInfo mUserInfo = UserInfoHelper.getInstance().getUserInfo(LauncherApplicationAgent
                .getInstance().getMicroApplicationContext());
        if (mUserInfo == null || StringUtils.isEmpty(mUserInfo.getUserId())) {
            return "CACHE-USERID";
        }
        return mUserInfo.getUserId();
    }

    public static String getString(String name) {
        String userId = getUserIdForCache();
        // A missing key reads as an empty string.
        return getAPSharedPreferences().getString(userId + name, "");
    }

    public static void setString(String name, String value) {
        String userId = getUserIdForCache();
        getAPSharedPreferences().putString(userId + name, value);
        getAPSharedPreferences().commit();
    }

    /**
     * An empty or missing value gives false. Boolean.valueOf treats only "true", ignoring case, as
     * true, so any other text gives false rather than throwing.
     */
    public static boolean getBoolean(String name) {
        String result = getString(name);
        boolean b = false;
        if (!StringUtils.isEmpty(result)) {
            try {
                b = Boolean.valueOf(result);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("StorageHelper", e);
            }
        }
        return b;
    }

    public static void setBoolean(String name, boolean value) {
        setString(name, String.valueOf(value));
    }

    public static void remove(String name) {
        String userId = getUserIdForCache();
        getAPSharedPreferences().remove(userId + name);
        getAPSharedPreferences().commit();
    }
}
