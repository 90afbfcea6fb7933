package com.alipay.android.phone.config;

import com.alipay.mobile.base.config.ConfigService;

/**
 * A module's local copy of its config values, kept in step with the config service.
 */
public abstract class BaseConfigBundle {

    /** How a read went; {@code code} 0 before the read. */
    public static class ResultCode {
        public int code;
    }

    protected final ConfigService mConfigService;

    public BaseConfigBundle(ConfigService configService) {
        this.mConfigService = configService;
    }

    public abstract void cleanup();

    /** The value held in memory, without waiting for the config service; null when none. */
    public abstract String getCacheConfig(String key);

    public abstract String getConfig(String key);

    public abstract String getConfig(String key, ResultCode resultCode);

    public abstract void updateBundleConfigs();

    public abstract void updateConfig(String key, String value);

    /** The value of the local store, refreshed afterwards. */
    public abstract String syncGetConfig(String key);

    /** The config service's value, asked now. */
    public abstract String syncGetWalletConfigValue(String key);
}
