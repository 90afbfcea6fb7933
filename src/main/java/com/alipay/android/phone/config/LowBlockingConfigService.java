package com.alipay.android.phone.config;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Config reads that don't block the caller for long: values come from a local copy that is
 * refreshed from the config service in the background. Local values can be written too, also
 * per user (the user id in front of the key).
 */
public abstract class LowBlockingConfigService extends ExternalService {

    public abstract void putLocalConfig(String key, String value);

    public abstract void putLocalConfig(String key, String value, String userId);

    public abstract String syncGetLocalConfig(String key);

    public abstract String syncGetLocalConfig(String key, String defValue);

    public abstract String syncGetLocalConfig(String key, String defValue, String userId);

    public abstract String getConfig(String key);

    public abstract String getConfig(String key, String defValue);

    public abstract String getCacheConfig(String key);

    public abstract String getCacheConfig(String key, String defValue);

    /** Opens the local copy; reads before it give null. */
    public abstract void setup();

    /** Closes the local copy. */
    public abstract void cleanup();
}
