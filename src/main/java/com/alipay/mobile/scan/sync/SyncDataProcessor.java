/*
 * Parses a sync message body into a SyncConfig. The body is a JSON array of entries whose "pl"
 * field holds a JSON object. Entries are read in order and each key found overwrites earlier
 * values, so the last entry carrying a key wins. postProcess runs after the loop, even when a bad
 * payload stopped it early. It is skipped when the body is empty, an empty array, or fails to
 * parse as an array. The returned object is never null.
 */
package com.alipay.mobile.scan.sync;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncDataProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SyncConfig parseSyncConfig(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "preProcessWhiteBlackList(java.lang.String)", new Class[]{String.class}, SyncConfig.class);
        if (proxyResult.isSupported) {
            return (SyncConfig) proxyResult.result;
        }
        Logger.d("SyncDataProcessor", "preProcessWhiteBlackList(): " + str);
        SyncConfig syncConfig = new SyncConfig();
        if (!TextUtils.isEmpty(str)) {
            try {
                // A body that is not a JSON array lands in the outer catch, and a SyncConfig is
                // returned without postProcess.
                JSONArray jSONArray = new JSONArray(str);
                if (jSONArray.length() != 0) {
                    int i = 0;
                    while (i < jSONArray.length()) {
                        // A missing "pl" gives null, which makes the JSONObject constructor throw
                        // into the inner catch.
                        String payload = jSONArray.getJSONObject(i).optString("pl", null);
                        try {
                            JSONObject jSONObject = new JSONObject(payload);
                            String optString3 = jSONObject.optString("blackList", null);
                            // Only keys present in this payload overwrite fields, so an entry
                            // holding just blackList keeps the whitelist from an earlier entry.
                            if (optString3 != null) {
                                syncConfig.blackList = optString3;
                            }
                            String optString4 = jSONObject.optString("whiteList", null);
                            if (optString4 != null) {
                                syncConfig.whiteList = optString4;
                            }
                            String optString5 = jSONObject.optString("preLoad", null);
                            if (optString5 != null) {
                                syncConfig.preLoad = optString5;
                            }
                            optString4 = jSONObject.optString("loginParam", null);
                            if (optString4 != null) {
                                syncConfig.loginParam = optString4;
                            }
                            i++;
                        } catch (Exception e) {
                            Logger.e("SyncDataProcessor", "preProcessWithBlackList:" + payload);
                            // Stops at the first bad payload but keeps the values read from
                            // earlier entries, which postProcess still converts.
                            break;
                        }
                    }
                    syncConfig.postProcess();
                }
            } catch (JSONException e2) {
                Logger.e("SyncDataProcessor", "preProcessWithBlackList:" + str);
            }
        }
        return syncConfig;
    }
}
