package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/** Each business's sync key (how far its data was received), per user, in private preferences. */
public final class BizSyncKeyManager {

    private static final BizSyncKeyManager INSTANCE = new BizSyncKeyManager();

    private BizSyncKeyManager() {
    }

    public static BizSyncKeyManager getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefsOf(String principal) {
        return AppContextHelper.getApplicationContext().getSharedPreferences("sync_key_" + principal, Context.MODE_PRIVATE);
    }

    /** The biz's sync key for the user, 0 when none is stored. */
    public long getSyncKey(String biz, String userId) {
        return prefsOf(userId).getLong(biz, 0L);
    }

    /** The biz's local key for a principal; a null principal is the device's. */
    public long getLocalSyncKey(String biz, String principal) {
        return getSyncKey(biz, principal == null ? LongLinkAppInfo.getInstance().getDeviceId() : principal);
    }

    /** Stores a biz's key (as text) for a principal; a null principal is the device's. */
    public void saveSyncKey(String biz, String syncKey, String principal) {
        long key;
        try {
            key = Long.parseLong(syncKey);
        } catch (NumberFormatException e) {
            return;
        }
        setSyncKey(biz, key, principal == null ? LongLinkAppInfo.getInstance().getDeviceId() : principal);
    }

    /** A value of the sync keys' own (markers such as a migration done). */
    public String getValue(String key) {
        return prefsOf("values").getString(key, null);
    }

    public void putValue(String key, String value) {
        prefsOf("values").edit().putString(key, value).apply();
    }

    public void setSyncKey(String biz, long syncKey, String userId) {
        prefsOf(userId).edit().putLong(biz, syncKey).apply();
    }
}
