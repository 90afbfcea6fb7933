package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/** The transfer app's switches and texts from the config service; null for a key it lacks. */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static String getConfig(String key) {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }

    public static String getConfigValue(String key) {
        return getConfig(key);
    }

    public static String getValue(String key) {
        return getConfig(key);
    }
}
