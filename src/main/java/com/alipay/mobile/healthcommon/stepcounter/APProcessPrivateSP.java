package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Each method tolerates a null context. Reads return false or 0, and writes return false without
 * touching storage.
 */
public class APProcessPrivateSP {
    public static boolean getBoolean2(Context context, String key) {
        return context != null && getPrefs(context).getBoolean(key, false);
    }

    public static long getLong2(Context context, String key) {
        if (context != null) {
            return getPrefs(context).getLong(key, 0L);
        }
        return 0L;
    }

    public static boolean putLong(Context context, String key, long value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        // commit writes synchronously and reports whether it succeeded, which is what this method
        // returns.
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean clear(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.clear();
        return editor.commit();
    }

    // one preferences file per process
    private static SharedPreferences getPrefs(Context context) {
        // Mode 0 keeps the file private to the app.
        return context.getSharedPreferences("PedoMeter_ProcessPrivate_" + LoggerFactory.getProcessInfo().getProcessAlias(), Context.MODE_PRIVATE);
    }
}
