package com.alipay.mobile.common.androidannotations;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Small values cached for the app (callers put the user id into the key where it matters). */
public final class UserCacheUtil {

    private static final String NAME = "user_cache_util";

    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPrefString(String key) {
        return prefs().getString(key, null);
    }

    public static void putSharedPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
