package com.alipay.android.phone.fulllinktracker.internal.config.task;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * Hands a new config to the log manager on the tracker's handler thread.
 */
public final class UpdateConfigTask implements Runnable {

    private final LogManager logManager;
    private final FLConfig config;
    private final IFLLog logger;

    public UpdateConfigTask(LogManager logManager, FLConfig config, IFLLog logger) {
        this.logManager = logManager;
        this.config = config;
        this.logger = logger;
    }

    @Override
    public void run() {
        try {
            logManager.updateConfig(config);
        } catch (Throwable e) {
            logger.e("FLink.UpdateConfig", "Unhandled error.", e);
        }
    }
}
