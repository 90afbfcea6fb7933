package com.alipay.mobile.security.otp.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The code modes' data store: string values kept in the app's private preferences file the caller
 * names (the mode setting file, a mode's own file ...), the callers' values already encrypted where
 * they need it. A missing value reads as null.
 */
public class OtpShareStoreMode {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key) {
        return OtpShareStore.getString(context, key, fileName);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        OtpShareStore.putString(context, key, value, fileName);
    }

    /** Writes all the values in one commit. */
    public static void putStringBatch(Context context, String fileName, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /** Sets every stored key that contains the given part (a user id ...) to the value. */
    public static void putStringContainKey(Context context, String fileName, String keyPart, String value) {
        if (keyPart == null) {
            return;
        }
        SharedPreferences sp = prefs(context, fileName);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (key.contains(keyPart)) {
                editor.putString(key, value);
            }
        }
        editor.commit();
    }
}
