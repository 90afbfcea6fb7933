package com.alipay.security.mobile.module.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the device security modules, kept in the app's private preferences (one preferences
 * file per name). The modules call the short forms: b(context, file, key) reads a value (null when
 * none is kept), b(context, file, key, value) keeps one.
 */
public class SecurityStorageUtils {

    public static String b(Context context, String file, String key) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void b(Context context, String file, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
