package com.alipay.tianyan.mobilesdk;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * The monitoring switches: config values of the monitor (from the config service) and whether
 * the process runs in the background.
 */
public class TianyanLoggingStatus {

    /** The config value of the key; the default when there is none or no config service yet. */
    public static String getConfigValueByKey(String key, String defaultValue) {
        try {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ConfigService configService = context == null ? null
                    : (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
            String value = configService == null ? null : configService.getConfig(key);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /** Whether no screen of the process is in front. */
    public static boolean isMonitorBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
