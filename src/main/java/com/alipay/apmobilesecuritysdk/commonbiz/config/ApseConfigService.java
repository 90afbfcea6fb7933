package com.alipay.apmobilesecuritysdk.commonbiz.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The security SDK's reads of the app's config (ConfigService): a(key) is the key's value, null
 * when the key or the service is not there.
 */
public class ApseConfigService {

    public static String a(String key) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
