package com.alipay.mobile.base.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.model.KVConfig;
import com.alipay.mobile.base.config.model.PLData;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the server's config: the program can't reach its server, so every config is what
 * the device holds (a preferences file), written by saveConfigs and putLocalConfig. A key with no
 * value answers null, which the callers read as "use the default". Change and sync listeners hear
 * of the keys that saveConfigs changes.
 */
public class ConfigServiceImpl extends ConfigService {

    private static final String PREFS = "config_service";

    private final List<ConfigChangeListener> mChangeListeners = new CopyOnWriteArrayList<ConfigChangeListener>();
    private final List<SyncReceiverListener> mSyncListeners = new CopyOnWriteArrayList<SyncReceiverListener>();
    private ConfigSyncReporter mReporter;
    private volatile long mResponseTime;

    private SharedPreferences prefs() {
        return getMicroApplicationContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        mChangeListeners.clear();
        mSyncListeners.clear();
    }

    @Override
    public String getConfig(String key) {
        return key == null ? null : prefs().getString(key, null);
    }

    @Override
    public String getConfig(String key, ConfigLoadCallBack callBack) {
        String value = getConfig(key);
        if (callBack != null) {
            callBack.onLoaded(key, value);
        }
        return value;
    }

    @Override
    public String getConfigForAB(String key, String spm) {
        return getConfig(key);
    }

    @Override
    public String getConfigWithProcessCache(String key) {
        return getConfig(key);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        String value = getConfig(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String getCacheConfig(String key) {
        return getConfig(key);
    }

    @Override
    public Map<String, String> getAbtestInfo() {
        return new HashMap<String, String>();
    }

    @Override
    public long getResponseTime() {
        return mResponseTime;
    }

    @Override
    public void saveConfigs(Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        SharedPreferences sp = prefs();
        Map<String, String> changed = new HashMap<String, String>();
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> e : configs.entrySet()) {
            String old = sp.getString(e.getKey(), null);
            if (old == null ? e.getValue() != null : !old.equals(e.getValue())) {
                changed.put(e.getKey(), e.getValue());
            }
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
        mResponseTime = System.currentTimeMillis();
        for (Map.Entry<String, String> e : changed.entrySet()) {
            notifyKey(e.getKey(), e.getValue());
        }
    }

    @Override
    public String saveConfig(PLData plData, boolean notifyChange, boolean onlyUser) {
        if (plData == null || plData.data == null || plData.data.length() == 0) {
            return null;
        }
        List<KVConfig> kvConfigs;
        try {
            kvConfigs = JSON.parseArray(plData.data, KVConfig.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("ConfigServiceImpl", "saveConfig: not a config list, " + e);
            return null;
        }
        if (kvConfigs == null || kvConfigs.isEmpty()) {
            return null;
        }
        Map<String, String> configs = new HashMap<String, String>();
        for (KVConfig kv : kvConfigs) {
            if (kv != null && kv.k != null) {
                configs.put(kv.k, kv.v);
            }
        }
        if (notifyChange) {
            saveConfigs(configs);
        } else {
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<String, String> e : configs.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.apply();
        }
        return plData.data;
    }

    private void notifyKey(String key, String value) {
        for (ConfigChangeListener listener : mChangeListeners) {
            List<String> keys = listener.getKeys();
            if (keys == null || keys.contains(key)) {
                listener.onConfigChange(key, value);
            }
        }
        for (SyncReceiverListener listener : mSyncListeners) {
            List<String> keys = listener.getKeys();
            if (keys != null && keys.contains(key)) {
                listener.onSyncReceiver(key, value);
            }
        }
    }

    @Override
    public void putLocalConfig(String key, String value, String userId) {
        String scoped = userId == null || "___".equals(userId) ? key : userId + key;
        prefs().edit().putString(scoped, value).apply();
    }

    @Override
    public void loadConfig() {
        loadConfigImmediately(0);
    }

    @Override
    public void loadConfigImmediately(long delay) {
        // nothing to load: the values on the device are all there is
    }

    @Override
    public void preloadKeys(List<String> keys) {
    }

    @Override
    public void refreshAfterLogin(String userId) {
    }

    @Override
    public boolean addConfigChangeListener(ConfigChangeListener listener) {
        if (listener == null || mChangeListeners.contains(listener)) {
            return false;
        }
        return mChangeListeners.add(listener);
    }

    @Override
    public void removeConfigChangeListener(ConfigChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    @Override
    public void registerSyncReceiverListener(SyncReceiverListener listener) {
        if (listener != null && !mSyncListeners.contains(listener)) {
            mSyncListeners.add(listener);
        }
    }

    @Override
    public void unregisterSyncReceiverListener(SyncReceiverListener listener) {
        mSyncListeners.remove(listener);
    }

    @Override
    public boolean isRegistered(SyncReceiverListener listener) {
        return mSyncListeners.contains(listener);
    }

    @Override
    public void setConfigSyncReporter(ConfigSyncReporter reporter) {
        mReporter = reporter;
    }

    /** The keys with a value on the device. */
    public List<String> getKeys() {
        return new ArrayList<String>(prefs().getAll().keySet());
    }
}
