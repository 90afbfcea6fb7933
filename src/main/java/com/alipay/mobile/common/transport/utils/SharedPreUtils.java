package com.alipay.mobile.common.transport.utils;

import android.content.Context;

/** The network layer's own preferences: string values by key. */
public class SharedPreUtils {

    private static final String SP_NAME = "transport_shared_pre";

    public static void putData(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The value stored under the key, or null. */
    public static String getStringData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
