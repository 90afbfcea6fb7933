package com.alipay.mobile.about.biz;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The about page's access to the config service (null when the service is not there).
 */
public class ConfigManager2 {
    public ConfigService configService;

    public ConfigManager2() {
        configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName());
    }
}
