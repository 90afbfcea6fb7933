/*
 * Wraps one flush-and-upload request as a Runnable: the manager and force flag are fixed at
 * construction, and each run logs one trace line, then calls doFlushAndUpload with that flag.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class NotifyUploadHandler implements Runnable {
    final APExtStepManager manager;
    final boolean forceUpload;

    NotifyUploadHandler(APExtStepManager manager, boolean forceUpload) {
        this.manager = manager;
        this.forceUpload = forceUpload;
    }

    @Override
    public final void run() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#notifyUpload stepInfoList isEmpty then startAPMainStepService");
        manager.doFlushAndUpload(forceUpload);
    }
}
