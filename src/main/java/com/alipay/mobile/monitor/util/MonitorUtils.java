package com.alipay.mobile.monitor.util;

import android.os.Build;

import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Map;

/** Helpers of the monitor: parameter text, time spans, config by brand and the debug flag. */
public class MonitorUtils {

    /** Appends ", key: value" for each parameter but the skipped key. */
    public static void fillBufferWithParams(StringBuilder buffer, Map<String, String> params, String skipKey) {
        if (buffer == null || params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (skipKey != null && skipKey.equals(entry.getKey())) {
                continue;
            }
            buffer.append(", ").append(entry.getKey()).append(": ").append(entry.getValue());
        }
    }

    /** The span as HH:mm:ss.SSS. */
    public static String formatTimespanToHHmmssSSS(long span) {
        if (span < 0) {
            span = 0;
        }
        long hours = span / 3600000;
        long minutes = span / 60000 % 60;
        long seconds = span / 1000 % 60;
        long millis = span % 1000;
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }

    /**
     * The config value for this device: the key with the brand ("key_brand"), then with the
     * SDK level ("key_sdkint"), then the plain key; the default when none has a value.
     */
    public static String getConfigValueByKeyOnBrandOrSDK(String key, String defaultValue) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String value = TianyanLoggingStatus.getConfigValueByKey(key + "_" + brand, null);
        if (value == null) {
            value = TianyanLoggingStatus.getConfigValueByKey(key + "_" + Build.VERSION.SDK_INT, null);
        }
        if (value == null) {
            value = TianyanLoggingStatus.getConfigValueByKey(key, defaultValue);
        }
        return value;
    }

    public static boolean isDebuggable() {
        return LoggingUtil.isDebuggable(null);
    }
}
