package com.alipay.mobile.rome.syncservice.sync.register;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The businesses that the sync's server registered on this device, kept in private preferences. */
public final class RegisterStore {

    private static final String LOGTAG = "RegisterStore";

    private static final String SP_NAME = "sync_register_store";

    private static final RegisterStore INSTANCE = new RegisterStore();

    /** biz name to its registration (as stored). */
    public final ConcurrentHashMap<String, String> bizKeys = new ConcurrentHashMap<String, String>();

    private RegisterStore() {
    }

    public static RegisterStore getInstance() {
        return INSTANCE;
    }

    /** Loads the stored registrations. */
    public static void load() {
        try {
            SharedPreferences sp = AppContextHelper.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                if (entry.getValue() != null) {
                    INSTANCE.bizKeys.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            LogUtils.i(LOGTAG, "load: [ count=" + INSTANCE.bizKeys.size() + " ]");
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "load: [ Exception=" + e + " ]");
        }
    }
}
