/*
 * Builds compensation data sent with sync: version markers and stored sync keys as key-value
 * pairs, gated by the compensation switch. getCompensationPairs collects device and user versions
 * through putVersionInfo, then appends device and current-user sync keys converted from JSON by
 * jsonToKeyValuePairList. markUserOldVersion writes the per-account version values that
 * putVersionInfo later reads through the shared userVersionKey format.
 */
package com.alipay.mobile.rome.syncservice;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobile.rome.syncservice.sync.SyncKeyManager;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoKeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpgradeHelper {


    private AppUpgradeHelper() { }

    public static List<ProtoKeyValuePair> getCompensationPairs() {
        // Null when the switch is closed, which callers can tell apart from an empty list when it
        // is open but nothing is stored.
        List<ProtoKeyValuePair> pairList = !SyncConfigStrategy.isCompensationSwitchOpened() ? null : new ArrayList<ProtoKeyValuePair>();
        if (pairList == null) {
            return pairList;
        }
        Map<String, String> versionMap = new HashMap<String, String>();
        putVersionInfo(versionMap);
        // Pair order is versions first, then device keys, then user keys; duplicate keys across
        // sources are kept.
        for (Map.Entry<String, String> entry : versionMap.entrySet()) {
            ProtoKeyValuePair pair = new ProtoKeyValuePair();
            pair.key = entry.getKey();
            pair.value = entry.getValue();
            pairList.add(pair);
        }

        try {
            List<ProtoKeyValuePair> deviceKeyList = jsonToKeyValuePairList(SyncKeyManager.getInstance().getDeviceSyncKeys());
            if (deviceKeyList != null) {
                pairList.addAll(deviceKeyList);
            }
        } catch (JSONException e) {
            LogUtils.e("AppUpgradedHelper", "appendSyncKeyList d : " + e);
        }

        // User keys are added only when a current user id exists.
        String userId = CurrentUserHelper.getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                List<ProtoKeyValuePair> userKeyList = jsonToKeyValuePairList(SyncKeyManager.getInstance().getUserSyncKeys(userId));
                if (userKeyList != null) {
                    pairList.addAll(userKeyList);
                }
            } catch (JSONException e) {
                LogUtils.e("AppUpgradedHelper", "appendSyncKeyList u : " + e);
            }
        }
        return pairList;
    }

    private static List<ProtoKeyValuePair> jsonToKeyValuePairList(JSONObject keyListJson) {
        // Returns null only for null input; an exception while iterating keeps the pairs read
        // before it.
        if (keyListJson == null) {
            return null;
        }
        List<ProtoKeyValuePair> pairs = new ArrayList<ProtoKeyValuePair>();

        try {
            Iterator<String> keyIter = keyListJson.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                ProtoKeyValuePair pair = new ProtoKeyValuePair();
                pair.key = key;
                // Each value is read as a string with "0" as the fallback.
                pair.value = keyListJson.optString(key, "0");
                pairs.add(pair);
            }
        } catch (Exception e) {
            LogUtils.w("AppUpgradedHelper", "jsonToKeyValuePairList: " + e);
        }

        return pairs;
    }

    /**
     * Stores the given version for every known account that has no user version yet.
     *
     * @param lastVersion
     */
    public static void markUserOldVersion(String lastVersion) {
        // An empty or null version changes nothing.
        if (TextUtils.isEmpty(lastVersion)) {
            return;
        }
        List<String> userIdList = MixAdapterService.getInstance().queryAccountList();
        if (userIdList == null || userIdList.isEmpty()) {
            LogUtils.w("AppUpgradedHelper", "markUserOldVersion userIdList is null");
            return;
        }
        for (String userId : userIdList) {
            // Existing values are never overwritten: with accounts A and B where only A already
            // has a stored version, only B receives lastVersion.
            if (TextUtils.isEmpty(SyncCommonStorage.getString(userVersionKey(userId)))) {
                String oldVersion = lastVersion;
                SyncCommonStorage.putString(userVersionKey(userId), oldVersion);
            } else {
                LogUtils.w("AppUpgradedHelper", "markUserOldVersion user_version is not null : " + userId);
            }
        }
    }

    public static void putVersionInfo(Map<String, String> dimension) {
        // Adds nothing when the switch is closed or the map is null, and omits "dv" or "uv" when
        // that stored value is empty.
        if (!SyncConfigStrategy.isCompensationSwitchOpened() || dimension == null) {
            return;
        }
        // device version
        String deviceVersion = SyncCommonStorage.getString("device_version");
        if (!TextUtils.isEmpty(deviceVersion)) {
            dimension.put("dv", deviceVersion);
        }
        // user version
        String userId = CurrentUserHelper.getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            String userVersion = SyncCommonStorage.getString(userVersionKey(userId));
            if (!TextUtils.isEmpty(userVersion)) {
                dimension.put("uv", userVersion);
            }
        }
    }

    public static String userVersionKey(String userId) {
        // For user id "123" the storage key is "user_version_123".
        return "user_version_" + userId;
    }

    public static JSONObject getSyncInfo() {
        // Both sync-info getters return null while the compensation switch is closed.
        return !SyncConfigStrategy.isCompensationSwitchOpened() ? null : SyncKeyManager.getInstance().getDeviceSyncInfo();
    }

    public static JSONObject getUserSyncInfo(String userId) {
        return !SyncConfigStrategy.isCompensationSwitchOpened() ? null : SyncKeyManager.getInstance().getUserSyncInfo(userId);
    }

    /**
     * Holds an instance created when InstanceHolder is first accessed, using the private
     * constructor.
     */
    public static final class InstanceHolder {
        public static final AppUpgradeHelper INSTANCE = new AppUpgradeHelper();
    }
}
