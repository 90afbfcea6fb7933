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

    /**
     * The config keys the start-up reads from the default preferences before the framework is up:
     * the Application copies their config values there (besides the keys it names itself).
     */
    private static final String[] SYNC_CONFIG_KEYS = {
            "enable_quinox_jerk_monitor"
    };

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

    public SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public String[] getSyncConfigKeys() {
        return SYNC_CONFIG_KEYS.clone();
    }
}
