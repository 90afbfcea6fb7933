/*
 * Persists string configuration in the default SharedPreferences under keys prefixed with "DA_"
 * and reads it back. updateConfig merges a response's config map into a static in-memory cache,
 * and nothing from it reaches storage until updateConfigByCache writes the cache out
 * asynchronously. updateConfigByReport instead writes a supplied map synchronously. Readers pass
 * the unprefixed key to getReportConfig, so a value stored from key "x" is read from "DA_x".
 */
package com.alipay.mobile.phone.deviceauth.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthContext;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;
import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class DAReportUtils {
    public static String DAOpenRpcEncrypt = "DAOpenRpcEncrypt";
    public static String DACloseReport = "DACloseReport";

    /**
     * Accumulates every key from each updateConfig call; a later value for the same key overwrites
     * the earlier one, and nothing in this class removes entries.
     */
    private static Map<String, String> configCache = new HashMap<>();

    public static String getReportConfig(Context context, String key) {
        // A null context falls back to the DeviceAuthContext one; if that is also null, or the key
        // was never stored, the result is an empty string.
        if (context == null) {
            context = DeviceAuthContext.getInstance().getContext();
            if (context == null) {
                return "";
            }
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("DA_" + key, "");
    }

    public static String getReportConfig(String key) {
        return getReportConfig(null, key);
    }

    public static void obtainConfig(String time) {
        Map<String, String> info = new HashMap<String, String>();
        if (!TextUtils.isEmpty(time)) {
            info.put("reportOccasion", time);
        }
        reportInfo(info);
    }

    public static void reportInfo(Map<String, String> info) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
            }
        }, "DAReportInfo");
    }

    public static void updateConfig(DeviceRpcResponse response) {
        if (response == null) {
            DeviceLogCat.debug("DAReportUtils", "response is null");
            return;
        }
        updateConfig(response.config);

    }

    public static synchronized void updateConfig(Map<String, String> config) {
        // Null or empty maps leave the cache untouched; being synchronized with the two writers
        // means updateConfigByCache cannot iterate the cache while it is being filled.
        if (config == null || config.size() <= 0) {
            return;
        }
        for (String key: config.keySet()) {
            configCache.put(key, config.get(key));
        }

    }

    public static synchronized void updateConfigByCache() {
        updateLocalInfo(configCache, true);
    }

    public static synchronized void updateConfigByReport(Map<String, String> config) {
        updateLocalInfo(config, false);
    }

    public static void updateLocalInfo(Map<String, String> config, boolean apply) {
        Context context = DeviceAuthContext.getInstance().getContext();
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            if (config != null && !config.isEmpty()) {
                for (String key: config.keySet()) {
                    String value = config.get(key);
                    editor.putString("DA_" + key, value);
                    DeviceLogCat.debug("DAReportUtils", String.format("更新DA_%s为：%s", key, value));
                }
            }
            // apply queues the write and returns at once, while commit blocks until the write
            // finishes; an empty map still reaches this step.
            if (apply) {
                editor.apply();
            } else {
                editor.commit();
            }
        }

    }
}
