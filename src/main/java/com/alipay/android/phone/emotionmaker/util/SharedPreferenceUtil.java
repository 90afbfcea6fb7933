package com.alipay.android.phone.emotionmaker.util;

import android.content.Context;

/** Plain SharedPreferences of the emotion maker, by file and key. */
public class SharedPreferenceUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
