/*
 * Looks up the framework's ConfigService on every call without caching; callers such as the
 * brightness helper read string values from it by key.
 */
package com.alipay.android.phone.wallet.buscode.util;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Configure tool class
 * 
 */
public final class ConfigHelper2 {

    /**
     * Get configuration service
     * 
     * @return
     */
    public static ConfigService getConfigService() {
        ConfigService configService = (ConfigService) AlipayApplication
            .getInstance().getMicroApplicationContext().findServiceByInterface(
                ConfigService.class.getName());
        return configService;
    }

}
