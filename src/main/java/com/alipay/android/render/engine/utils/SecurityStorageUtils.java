package com.alipay.android.render.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The wealth home's per-user object store: each object is kept as JSON in the app's private
 * preferences, under the owner (user id) and the key.
 */
public class SecurityStorageUtils {
    private static SecurityStorageUtils instance;
    private final SharedPreferences preferences;

    private SecurityStorageUtils() {
        preferences = LauncherApplicationAgent.getInstance().getApplicationContext()
            .getSharedPreferences("fortunehome_render_cache", Context.MODE_PRIVATE);
    }

    public static synchronized SecurityStorageUtils getInstance() {
        if (instance == null) {
            instance = new SecurityStorageUtils();
        }
        return instance;
    }

    private static String makeKey(String owner, String key) {
        return owner + "_fortunehome_" + key;
    }

    /** The stored object, or null when there is none or it can't be read as the type. */
    public <T> T getObject(String userId, String key, TypeReference<T> typeRef) {
        String value = preferences.getString(makeKey(userId, key), null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseObject(value, typeRef);
        } catch (Exception e) {
            LoggerUtils.error("SecurityStorageUtils", "read " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * As getObject(userId, key, typeRef). internalStorage asks for the copy kept in the app's own
     * storage; this store keeps every object there (private preferences), so both read the same.
     */
    public <T> T getObject(String userId, String key, TypeReference<T> typeRef, boolean internalStorage) {
        return getObject(userId, key, typeRef);
    }

    public void putObject(String userId, String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(makeKey(userId, key));
        } else {
            editor.putString(makeKey(userId, key), JSON.toJSONString(value));
        }
        editor.apply();
    }

    public void setObject(String userId, String key, Object value) {
        putObject(userId, key, value);
    }
}
