package com.alipay.mobile.alipassapp.biz.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * The pass pages' client switches, read from the framework's config service. getInstance gives
 * null where the framework has no config service, so callers fall back to their defaults.
 */
public final class ConfigHelper2 {
    private final ConfigService configService;

    private ConfigHelper2(ConfigService configService) {
        this.configService = configService;
    }

    public static ConfigHelper2 getInstance() {
        Object service = AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return service instanceof ConfigService ? new ConfigHelper2((ConfigService) service) : null;
    }

    /** The switch's value; null when unset. */
    public String getValue(String key) {
        return configService.getConfig(key);
    }
}
