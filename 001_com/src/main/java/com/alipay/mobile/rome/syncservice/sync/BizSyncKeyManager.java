package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;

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

    public void setSyncKey(String biz, long syncKey, String userId) {
        prefsOf(userId).edit().putLong(biz, syncKey).apply();
    }
}
