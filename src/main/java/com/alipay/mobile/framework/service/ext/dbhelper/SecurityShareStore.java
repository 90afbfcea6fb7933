package com.alipay.mobile.framework.service.ext.dbhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the security code shares with the rest of the program (current user id, login
 * state ...), kept in the preferences file "security_share_store".
 */
public final class SecurityShareStore {

    private static final String NAME = "security_share_store";

    private SecurityShareStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The value of key, or null when none is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
