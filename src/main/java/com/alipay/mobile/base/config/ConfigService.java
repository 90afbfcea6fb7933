package com.alipay.mobile.base.config;

import com.alipay.mobile.base.config.model.PLData;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;
import java.util.Map;

/**
 * The program's switches and settings by key, as the server hands them out (config sync) and as
 * kept on the device. Listeners hear of changed keys.
 */
public abstract class ConfigService extends ExternalService {

    /** Told when one of its keys changes. */
    public interface ConfigChangeListener {
        List<String> getKeys();

        void onConfigChange(String key, String value);
    }

    /** Told when the config sync delivers one of its keys. */
    public interface SyncReceiverListener {
        List<String> getKeys();

        void onSyncReceiver(String key, String value);
    }

    /** Told when a key asked for with getConfig(key, callback) is loaded. */
    public interface ConfigLoadCallBack {
        void onLoaded(String key, String data);
    }

    /** Reports the config requests of a business to the sync channel. */
    public interface ConfigSyncReporter {
        void reportBizRequest(String bizType, String method, String response, Long timestamp);
    }

    /** The value of key, or null when there is none. */
    public abstract String getConfig(String key);

    /** The value of key now (or null); the callback gets it once it is loaded. */
    public abstract String getConfig(String key, ConfigLoadCallBack callBack);

    /** The value of key for the AB test of the page spm (same as getConfig without a test). */
    public abstract String getConfigForAB(String key, String spm);

    public abstract String getConfigWithProcessCache(String key);

    public abstract String getConfigWithProcessCache(String key, String defaultValue);

    /** The value kept on the device from the last load, without loading. */
    public abstract String getCacheConfig(String key);

    /** The AB test ids of the configs in use, by key. */
    public abstract Map<String, String> getAbtestInfo();

    /** When the last load answered (ms since the epoch), 0 before any. */
    public abstract long getResponseTime();

    public abstract void saveConfigs(Map<String, String> configs);

    /**
     * Saves the configs that a sync payload carries (its data: a JSON list of k/v entries);
     * notifyChange says whether the change listeners hear of the changed keys, onlyUser that the
     * payload came for the logged-in user. Answers the saved data, or null when it held none.
     */
    public abstract String saveConfig(PLData plData, boolean notifyChange, boolean onlyUser);

    /** Keeps a value on the device only; userId (or "___" for no user) scopes the key. */
    public abstract void putLocalConfig(String key, String value, String userId);

    public abstract void loadConfig();

    public abstract void loadConfigImmediately(long delay);

    public abstract void preloadKeys(List<String> keys);

    public abstract void refreshAfterLogin(String userId);

    public abstract boolean addConfigChangeListener(ConfigChangeListener listener);

    public abstract void removeConfigChangeListener(ConfigChangeListener listener);

    public abstract void registerSyncReceiverListener(SyncReceiverListener listener);

    public abstract void unregisterSyncReceiverListener(SyncReceiverListener listener);

    public abstract boolean isRegistered(SyncReceiverListener listener);

    public abstract void setConfigSyncReporter(ConfigSyncReporter reporter);
}
