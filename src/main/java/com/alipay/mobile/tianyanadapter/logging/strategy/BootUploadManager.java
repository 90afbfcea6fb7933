package com.alipay.mobile.tianyanadapter.logging.strategy;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.tianyanadapter.logging.GlobalConfigHelper;

/**
 * Whether the logs kept on the device are uploaded when the client boots, and that upload. The
 * switch is the config value {@link #CONFIG_KEY} ("1" or "true" turns it on), read again on each
 * {@link #updateUploadConfig()}; it is off until the config says otherwise. The upload flushes every
 * log category and uploads it at once.
 */
public class BootUploadManager {

    private static final String TAG = "BootUploadManager";
    static final String CONFIG_KEY = "LOGGING_BOOT_UPLOAD";

    private static BootUploadManager instance;

    private volatile boolean bootUploadEnable;

    public static synchronized BootUploadManager getInstance() {
        if (instance == null) {
            instance = new BootUploadManager();
        }
        return instance;
    }

    /** Reads the boot upload switch from the config service. */
    public void updateUploadConfig() {
        String value = null;
        try {
            value = GlobalConfigHelper.getConfigValue(CONFIG_KEY);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "updateUploadConfig: " + e);
        }
        bootUploadEnable = !TextUtils.isEmpty(value) && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
        LoggerFactory.getTraceLogger().info(TAG, "updateUploadConfig: " + CONFIG_KEY + "=" + value);
    }

    public boolean isBootUploadEnable() {
        return bootUploadEnable;
    }

    /** Flushes all log categories and uploads them now. */
    public void uploadLog() {
        LoggerFactory.getTraceLogger().info(TAG, "uploadLog");
        LoggerFactory.getLogContext().flush(null, true);
    }
}
