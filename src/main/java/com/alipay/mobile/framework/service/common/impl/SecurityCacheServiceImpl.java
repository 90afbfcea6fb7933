package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

import java.util.Map;

/**
 * Keeps the values in the application's private preferences ("security_cache"), one entry per
 * owner and key holding the value's JSON with its group, time and validity. Private storage is
 * the protection this program gives them (the config's encryption switch is not acted on).
 */
public class SecurityCacheServiceImpl extends SecurityCacheService {

    private static final String TAG = "SecurityCacheService";
    private static final String PREFS = "security_cache";
    private static final String SEPARATOR = "\u0001";

    private SharedPreferences prefs() {
        return getMicroApplicationContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String entryKey(String owner, String key) {
        return (owner == null ? "" : owner) + SEPARATOR + key;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    /** The stored value's JSON text, or null when absent or no longer valid. */
    private String read(String owner, String key) {
        String stored = prefs().getString(entryKey(owner, key), null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject entry = JSON.parseObject(stored);
            long period = entry.getLongValue("period");
            long createTime = entry.getLongValue("createTime");
            if (period > 0 && createTime + period * 1000 < System.currentTimeMillis()) {
                remove(owner, key);
                return null;
            }
            return entry.getString("value");
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    private void write(String owner, String group, String key, Object value, long createTime, long period,
                       String contentType) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(owner, key);
            return;
        }
        JSONObject entry = new JSONObject();
        entry.put("owner", owner);
        entry.put("group", group);
        entry.put("value", JSON.toJSONString(value));
        entry.put("createTime", createTime);
        entry.put("period", period);
        entry.put("contentType", contentType);
        prefs().edit().putString(entryKey(owner, key), entry.toJSONString()).apply();
    }

    @Override
    public <T> T get(GetParams<T> params, Config config) {
        if (params == null) {
            return null;
        }
        return params.typeRef != null ? get(params.owner, params.key, params.typeRef)
                : get(params.owner, params.key, params.clazz);
    }

    @Override
    public void set(SetParams params, Config config) {
        if (params != null) {
            write(params.owner, params.group, params.key, params.value, params.createTime, params.period,
                    params.contentType);
        }
    }

    @Override
    public void remove(String key, Config config) {
        remove(key);
    }

    @Override
    public <T> T get(String owner, String key, Class<T> clazz) {
        String json = read(owner, key);
        if (json == null || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    @Override
    public <T> T get(String owner, String key, TypeReference<T> typeRef) {
        String json = read(owner, key);
        if (json == null || typeRef == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, typeRef);
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    @Override
    public String getString(String owner, String key) {
        String json = read(owner, key);
        if (json == null) {
            return null;
        }
        Object value = JSON.parse(json);
        return value instanceof String ? (String) value : json;
    }

    @Override
    public void set(String owner, String key, Object value) {
        write(owner, null, key, value, System.currentTimeMillis(), 0, null);
    }

    @Override
    public void set(String owner, String group, String key, Object value, long createTime, long period,
                    String contentType) {
        write(owner, group, key, value, createTime, period, contentType);
    }

    @Override
    public void remove(String key) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String entry : prefs().getAll().keySet()) {
            if (entry.endsWith(SEPARATOR + key) || entry.equals(key)) {
                editor.remove(entry);
            }
        }
        editor.apply();
    }

    @Override
    public void remove(String owner, String key) {
        prefs().edit().remove(entryKey(owner, key)).apply();
    }

    @Override
    public void removeByOwner(String owner, String key) {
        if (!"ALL".equals(key)) {
            remove(owner, key);
            return;
        }
        String prefix = (owner == null ? "" : owner) + SEPARATOR;
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
