package com.alipay.android.launcher;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The bus code entry of the title bar's menu. */
public class BusCodeUtil {
    private static final String KEY_SWITCH = "homeTitle_BusCode_switch";

    /** Whether the config switch "homeTitle_BusCode_switch" is "true"; off without config. */
    public static boolean checkBusCodeSwitch() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            return configService != null && TextUtils.equals("true", configService.getConfig(KEY_SWITCH));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("BusCodeUtil", e);
            return false;
        }
    }
}
