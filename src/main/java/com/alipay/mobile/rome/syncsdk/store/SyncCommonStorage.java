package com.alipay.mobile.rome.syncsdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/** The sync's small key-value store (versions, statistics), kept in the app's private preferences. */
public final class SyncCommonStorage {

    private static final String SP_NAME = "sync_common_storage";

    private SyncCommonStorage() {
    }

    private static SharedPreferences sp() {
        return AppContextHelper.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key has none. */
    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
