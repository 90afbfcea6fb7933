package com.alipay.security.mobile.module.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings of the device security modules in the app's private preferences, by file and key. */
public class SharePreferenceStorage {

    /** The value kept under the key, or the default when none is kept. */
    public static String readString(Context context, String file, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void writeString(Context context, String file, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void removeKey(Context context, String file, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }
}
