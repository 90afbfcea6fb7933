package com.alipay.mobile.common.transport.utils;

import android.content.Context;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The network layer's switches (JSON texts under a config key) as every process sees them: the
 * copy kept in the shared preferences, else the config service's value; null when neither has one.
 */
public class SharedSwitchUtil {
    private static final String SP_NAME = "netsdk_shared_switch";

    public static String getSharedSwitch(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        String value = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (value != null) {
            return value;
        }
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            return configService == null ? null : configService.getConfig(key);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("SharedSwitchUtil", "getSharedSwitch " + key + ": " + t);
            return null;
        }
    }
}
