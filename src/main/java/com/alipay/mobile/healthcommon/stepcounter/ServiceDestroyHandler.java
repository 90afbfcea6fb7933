/*
 * Runs the service's teardown as a Runnable: it unregisters the step sensor and flushes the step
 * manager, then flushes the logs and asks for the pedometer log upload, and last clears the start
 * reason.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class ServiceDestroyHandler implements Runnable {
    final APExtStepService service;

    ServiceDestroyHandler(APExtStepService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // A failure here is only logged, so the log flushes and the start reason reset still run.
        try {
            APStepProcessor.getInstance(service).unregisterSensor();
            APExtStepManager.getInstance(service).flush();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "onDestroy error", e);
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepService#onDestroy");
        LoggerFactory.getLogContext().flush("applog", false);
        LoggerFactory.getLogContext().flush(null, false);
        LoggerFactory.getLogContext().uploadAfterSync("pedometer");

        // Cleared last so the start reason is dropped only after cleanup.
        APExtStepService.startReason = null;
    }
}
