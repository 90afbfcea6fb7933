package com.alipay.mobile.beehive.rpc;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Results kept by key between runs, as JSON in the app's private storage.
 */
public class RpcCache {

    private static final String STORE = "beehive_rpc_cache";

    private static SharedPreferences store() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static void put(Object result, String key) {
        SharedPreferences sp = store();
        if (sp != null && key != null) {
            if (result == null) {
                sp.edit().remove(key).apply();
            } else {
                sp.edit().putString(key, JSON.toJSONString(result)).apply();
            }
        }
    }

    public static <T> T get(String key, Class<T> type) {
        SharedPreferences sp = store();
        String json = sp == null || key == null ? null : sp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("RpcCache", e);
            return null;
        }
    }

    public static void remove(String key) {
        SharedPreferences sp = store();
        if (sp != null && key != null) {
            sp.edit().remove(key).apply();
        }
    }
}
