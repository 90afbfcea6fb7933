package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;
import java.util.Map;

/**
 * The app's switches and settings, by key: answered from the local store, which the server's
 * pushes (sync) and loads fill. Listeners hear of changed keys.
 */
public abstract class ConfigService extends ExternalService {

    /** Hears of changes to the keys it names. */
    public interface ConfigChangeListener {

        List<String> getKeys();

        void onConfigChange(String key, String value);
    }

    /** Hears of the keys it names as the server pushes them. */
    public interface SyncReceiverListener {

        List<String> getKeys();

        void onSyncReceiver(String key, String value);
    }

    /** The value of the key, or null. */
    public abstract String getConfig(String key);

    /** The value of the key for the A/B test spot (spm id); the plain value when no test holds. */
    public abstract String getConfigForAB(String key, String spmId);

    /** The A/B test ids that the values given came under, by key. */
    public abstract Map<String, String> getAbtestInfo();

    public abstract void saveConfigs(Map<String, String> configs);

    public abstract boolean addConfigChangeListener(ConfigChangeListener listener);

    public abstract void removeConfigChangeListener(ConfigChangeListener listener);

    public abstract boolean registerSyncReceiverListener(SyncReceiverListener listener);

    public abstract void unregisterSyncReceiverListener(SyncReceiverListener listener);

    public abstract boolean isRegistered(SyncReceiverListener listener);

    /** Asks the server for the keys' values that the local store does not have. */
    public abstract void preloadKeys(List<String> keys);

    /** Asks the server for the values changed since the last load, after the delay (ms). */
    public abstract void loadConfigImmediately(long delay);

    public abstract void loadConfig();
}
