package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Reads a switch from the ConfigService; null when the service is not up or has no value.
 */
public class SwitchConfigUtils {

    public static String getConfigValue(String key) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (context == null) {
            return null;
        }
        ConfigService configService = (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
