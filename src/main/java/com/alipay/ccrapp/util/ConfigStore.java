package com.alipay.ccrapp.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Small marks of the credit card app that outlive a page (for example that a tab's badge was
 * seen): string values in the app's preferences, by key.
 */
public final class ConfigStore {

    private static final String PREFS = "ccr_config_store";

    private ConfigStore() {
    }

    /** The value kept under the key, or null. */
    public static String getValue(String key) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(String key, String value) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null || key == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
