package com.alipay.android.phone.wallet;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The switches and values the wallet leaves for its stand-alone pay code page (short keys such as
 * "g" the member level, "m_f" to force bitmap codes), kept in the app's private preferences.
 */
public class SecurityCache {

    private static final String PREFS = "standalone_security_cache";

    private final SharedPreferences prefs;

    public SecurityCache(Application application) {
        this.prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The value under key, null when there is none. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** A switch: the value under key, null when there is none. */
    public String getConfig(String key) {
        return get(key);
    }
}
