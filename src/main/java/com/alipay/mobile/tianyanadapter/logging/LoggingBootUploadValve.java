/*
 * Runnable that refreshes the boot-upload configuration, then uploads logs only if that
 * configuration enables it.
 */
package com.alipay.mobile.tianyanadapter.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.tianyanadapter.logging.strategy.BootUploadManager;

public class LoggingBootUploadValve implements Runnable {
    private final String tag = "LoggingBootUploadValve";

    public void run() {
        // Update first so the enable check reads the refreshed configuration.
        BootUploadManager.getInstance().updateUploadConfig();
        if (!BootUploadManager.getInstance().isBootUploadEnable()) {
            LoggerFactory.getTraceLogger().info(this.tag, "isBootUploadEnable is false");
        } else {
            BootUploadManager.getInstance().uploadLog();
        }
    }
}
