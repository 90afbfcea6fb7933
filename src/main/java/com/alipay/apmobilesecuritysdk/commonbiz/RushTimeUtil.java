package com.alipay.apmobilesecuritysdk.commonbiz;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Tells whether now is a rush (peak) period, in which background collection stays off. The
 * periods come from the config key "apsecurity_rush_time": "start,end" pairs of epoch
 * milliseconds separated by ';'. No config, or a bad one, means no rush time.
 */
public class RushTimeUtil {
    public static final String CONFIG_KEY = "apsecurity_rush_time";

    public static boolean isRushTime() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return false;
            }
            return isRushTime(configService.getConfig(CONFIG_KEY), System.currentTimeMillis());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("RushTimeUtil", t);
            return false;
        }
    }

    static boolean isRushTime(String periods, long now) {
        if (periods == null || periods.trim().length() == 0) {
            return false;
        }
        for (String period : periods.split(";")) {
            String[] ends = period.split(",");
            if (ends.length != 2) {
                continue;
            }
            try {
                long start = Long.parseLong(ends[0].trim());
                long end = Long.parseLong(ends[1].trim());
                if (now >= start && now <= end) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // skip a bad period
            }
        }
        return false;
    }
}
