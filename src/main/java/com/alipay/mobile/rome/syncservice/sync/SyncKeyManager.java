package com.alipay.mobile.rome.syncservice.sync;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The sync keys of a principal (the device, or a user) as one JSON object, biz to key; the keys
 * are those {@link BizSyncKeyManager} keeps.
 */
public final class SyncKeyManager {

    private static final String LOGTAG = "SyncKeyManager";

    private static final SyncKeyManager INSTANCE = new SyncKeyManager();

    private SyncKeyManager() {
    }

    public static SyncKeyManager getInstance() {
        return INSTANCE;
    }

    private static JSONObject keysOf(String principal) throws JSONException {
        JSONObject keys = new JSONObject();
        if (principal == null) {
            return keys;
        }
        for (Map.Entry<String, ?> entry : BizSyncKeyManager.prefsOf(principal).getAll().entrySet()) {
            keys.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return keys;
    }

    public JSONObject getDeviceSyncKeys() throws JSONException {
        return keysOf(LongLinkAppInfo.getInstance().getDeviceId());
    }

    public JSONObject getUserSyncKeys(String userId) throws JSONException {
        return keysOf(userId);
    }

    public JSONObject getDeviceSyncInfo() {
        try {
            return getDeviceSyncKeys();
        } catch (JSONException e) {
            LogUtils.e(LOGTAG, "getDeviceSyncInfo: " + e);
            return null;
        }
    }

    public JSONObject getUserSyncInfo(String userId) {
        try {
            return getUserSyncKeys(userId);
        } catch (JSONException e) {
            LogUtils.e(LOGTAG, "getUserSyncInfo: " + e);
            return null;
        }
    }
}
