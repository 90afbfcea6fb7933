package com.alipay.mobile.base.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link ConfigService}, answering from its local store (a SharedPreferences file). Values
 * come into the store through {@link #saveConfigs} (the sync of the server's pushes); the server
 * itself can't be had, so loads and preloads find nothing new.
 */
public class ConfigServiceImpl extends ConfigService {

    private static final String TAG = "ConfigService";
    private static final String STORE = "config_service_store";

    private final List<ConfigChangeListener> changeListeners = new CopyOnWriteArrayList<ConfigChangeListener>();
    private final List<SyncReceiverListener> syncListeners = new CopyOnWriteArrayList<SyncReceiverListener>();
    private final Map<String, String> abtestInfo = new HashMap<String, String>();
    private SharedPreferences store;

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    private synchronized SharedPreferences store() {
        if (store == null) {
            Context context = getMicroApplicationContext() != null
                    ? getMicroApplicationContext().getApplicationContext()
                    : LoggerFactory.getLogContext().getApplicationContext();
            if (context == null) {
                return null;
            }
            store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        }
        return store;
    }

    @Override
    public String getConfig(String key) {
        SharedPreferences sp = store();
        return sp == null || key == null ? null : sp.getString(key, null);
    }

    @Override
    public String getConfigForAB(String key, String spmId) {
        return getConfig(key);
    }

    @Override
    public Map<String, String> getAbtestInfo() {
        synchronized (abtestInfo) {
            return new HashMap<String, String>(abtestInfo);
        }
    }

    @Override
    public void saveConfigs(Map<String, String> configs) {
        SharedPreferences sp = store();
        if (sp == null || configs == null || configs.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        List<String> changed = new ArrayList<String>();
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String old = sp.getString(entry.getKey(), null);
            if (entry.getValue() == null) {
                editor.remove(entry.getKey());
            } else {
                editor.putString(entry.getKey(), entry.getValue());
            }
            if (old == null ? entry.getValue() != null : !old.equals(entry.getValue())) {
                changed.add(entry.getKey());
            }
        }
        editor.apply();
        for (String key : changed) {
            String value = configs.get(key);
            for (ConfigChangeListener listener : changeListeners) {
                List<String> keys = listener.getKeys();
                if (keys != null && keys.contains(key)) {
                    try {
                        listener.onConfigChange(key, value);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                }
            }
            for (SyncReceiverListener listener : syncListeners) {
                List<String> keys = listener.getKeys();
                if (keys != null && keys.contains(key)) {
                    try {
                        listener.onSyncReceiver(key, value);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                }
            }
        }
    }

    @Override
    public boolean addConfigChangeListener(ConfigChangeListener listener) {
        if (listener == null || changeListeners.contains(listener)) {
            return false;
        }
        return changeListeners.add(listener);
    }

    @Override
    public void removeConfigChangeListener(ConfigChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public boolean registerSyncReceiverListener(SyncReceiverListener listener) {
        if (listener == null || syncListeners.contains(listener)) {
            return false;
        }
        return syncListeners.add(listener);
    }

    @Override
    public void unregisterSyncReceiverListener(SyncReceiverListener listener) {
        syncListeners.remove(listener);
    }

    @Override
    public boolean isRegistered(SyncReceiverListener listener) {
        return syncListeners.contains(listener);
    }

    @Override
    public void preloadKeys(List<String> keys) {
        LoggerFactory.getTraceLogger().info(TAG, "preloadKeys " + keys + ": no server, the local store answers");
    }

    @Override
    public void loadConfigImmediately(long delay) {
        LoggerFactory.getTraceLogger().info(TAG, "loadConfigImmediately: no server, the local store answers");
    }

    @Override
    public void loadConfig() {
        loadConfigImmediately(0);
    }
}
