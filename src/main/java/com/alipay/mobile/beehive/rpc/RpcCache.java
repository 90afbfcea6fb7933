package com.alipay.mobile.beehive.rpc;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runners' local copies of results, by key: kept in memory and, as JSON with the result's
 * class name, in the app's preferences, so a copy outlives the process.
 */
public class RpcCache {
    private static final String PREFS = "beehive_rpc_cache";
    private static final Map<String, Object> MEMORY = new ConcurrentHashMap<String, Object>();

    public static void put(Object result, String key) {
        if (key == null || result == null) {
            return;
        }
        MEMORY.put(key, result);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            try {
                prefs.edit().putString(key, JSON.toJSONString(result))
                        .putString(key + "#class", result.getClass().getName()).apply();
            } catch (Exception e) {
                // a result that JSON can't write stays in memory only
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Type type) {
        if (key == null) {
            return null;
        }
        Object cached = MEMORY.get(key);
        if (cached != null && (type == null || !(type instanceof Class) || ((Class<?>) type).isInstance(cached))) {
            return (T) cached;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            if (type == null) {
                type = Class.forName(prefs.getString(key + "#class", Object.class.getName()));
            }
            T value = JSON.parseObject(json, type);
            if (value != null) {
                MEMORY.put(key, value);
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(String key) {
        if (key == null) {
            return;
        }
        MEMORY.remove(key);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).remove(key + "#class").apply();
        }
    }

    private static SharedPreferences prefs() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
