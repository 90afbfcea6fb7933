package com.alipay.mobile.emotion.util;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.common.helper.UserInfoHelper;

/**
 * Cached server data of the emotion pages (store list, package details, versions), kept per
 * user in the "com.alipay.mobile.emotion.cache" preferences; each key is prefixed by the user id.
 */
public class CacheHelper {

    private static APSharedPreferences preferences() {
        return SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(),
                "com.alipay.mobile.emotion.cache");
    }

    /** The login user's id, or one shared id while no user is logged in. */
    public static String getUserIdForCache() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(LauncherApplicationAgent.getInstance().getMicroApplicationContext());
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserId())) {
            return "CACHE-USERID";
        }
        return userInfo.getUserId();
    }

    /** The cached text, "" when there is none. */
    public static String getString(String key) {
        return preferences().getString(getUserIdForCache() + key, "");
    }

    public static void setString(String key, String value) {
        APSharedPreferences sp = preferences();
        sp.putString(getUserIdForCache() + key, value);
        sp.commit();
    }

    public static void remove(String key) {
        APSharedPreferences sp = preferences();
        sp.remove(getUserIdForCache() + key);
        sp.commit();
    }
}
