/*
 * Reads one value by key from the framework's ConfigService.
 */
package com.alipay.mobile.tianyanadapter.logging;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class GlobalConfigHelper {
    /**
     * Returns null when the service is not found or getConfig throws; otherwise returns whatever
     * getConfig returned.
     */
    public static String getConfigValue(String key) {
        String config = null;
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            try {
                config = configService.getConfig(key);
            } catch (Exception e) {
                e.toString();
            }
        }
        String.format("key:%s, value:%s", key, config);
        return config;
    }
}
