package com.alipay.android.phone.mobilesdk.monitor.ueo.highavail;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

/**
 * High-availability report config: which MTBiz reports get the UEO marks, whether the monitor is
 * closed, and whether matched reports carry the extra flag. Reread at most every ten minutes,
 * as the full-link config is.
 */
public class ConfigManager {
    private static final long refreshIntervalMs = TimeUnit.MINUTES.toMillis(10);
    public boolean disabled = true;
    public boolean flagEnabled;
    public ConfigStructure structure;
    private long lastRefreshTime;
    private String lastConfigValue;

    public final void updateConfig() {
        long currTimeMs = System.currentTimeMillis();
        if (Math.abs(currTimeMs - lastRefreshTime) >= refreshIntervalMs) {
            lastRefreshTime = currTimeMs;

            disabled = !"false".equals(TianyanLoggingStatus.getConfigValueByKey("ig_closeUeoHighAvail", "false"));
            flagEnabled = "true".equals(TianyanLoggingStatus.getConfigValueByKey("ig_ueoHighAvailFlag", "false"));

            if (disabled) {
                structure = null;
                lastConfigValue = null;
            } else {
                String configValue = TianyanLoggingStatus.getConfigValueByKey("ig_ueoHighAvailInfo",
                        "{\"BIZ_SCANCODE\":\"SCAN_RPC_FAIL\"}");
                if (structure == null || !TextUtils.equals(configValue, lastConfigValue)) {
                    lastConfigValue = configValue;
                    structure = new ConfigStructure(configValue);
                    LoggerFactory.getTraceLogger().info("UeoHighAvail", "updateConfig, highAvailContent: " + configValue);
                }
            }
        }
    }
}
