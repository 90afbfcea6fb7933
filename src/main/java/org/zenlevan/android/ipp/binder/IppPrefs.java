package org.zenlevan.android.ipp.binder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The binder's small string settings, kept in the app's private preferences.
 */
public final class IppPrefs {
    private static final String FILE = "ipp_binder";
    private static volatile IppPrefs instance;

    private final SharedPreferences prefs;

    private IppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static IppPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (IppPrefs.class) {
                if (instance == null) {
                    instance = new IppPrefs(context);
                }
            }
        }
        return instance;
    }

    /** The stored value, null when there is none. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
