package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The program's default preferences (the start-up switches live there). defaultSp is set by the
 * first getDefaultSharedPreference call.
 */
public class SharedPreferenceUtil {

    private static final SharedPreferenceUtil sInstance = new SharedPreferenceUtil();

    public static SharedPreferences defaultSp;

    public static SharedPreferenceUtil getInstance() {
        return sInstance;
    }

    public SharedPreferences getDefaultSharedPreference(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        if (defaultSp == null) {
            defaultSp = sp;
        }
        return sp;
    }
}
