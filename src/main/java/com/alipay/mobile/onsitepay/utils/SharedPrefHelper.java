/*
 * Reads and writes string values in a named private SharedPreferences file; failures are logged
 * and swallowed.
 */
package com.alipay.mobile.onsitepay.utils;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class SharedPrefHelper {
    /**
     * Returns null for a null context or key, for a missing key, or when reading throws.
     */
    public static String getPrefString(Context context, String key, String file) {
        String value = null;
        if (!(context == null || key == null)) {
            try {
                value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        }
        return value;
    }

    /**
     * Writes synchronously with commit and returns its result. A null key or value returns false,
     * as does any exception, including one from a null context.
     */
    public static boolean putPrefString(Context context, String key, String value, String file) {
        if (key == null || value == null) {
            return false;
        }
        try {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            return false;
        }
    }
}
