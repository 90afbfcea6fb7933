package com.alipay.android.render.engine.utils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The resource keys of the wealth home are the config values its cards read (colours and icons,
 * see ColorUtils). loadResourceKeys asks the config service to fetch the current values now.
 */
public class ResourceKeyUtils {

    public static void loadResourceKeys() {
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                configService.loadConfigImmediately(0);
            }
        } catch (Throwable e) {
            LoggerUtils.error("ResourceKeyUtils", e);
        }
    }
}
