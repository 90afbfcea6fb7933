/*
 * Timer task guarding a step-count read: when it fires it logs a timeout and counts down
 * pedometer.latch if one is set.
 */
package com.alipay.mobile.healthcommon.sdk;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.TimerTask;

final class StepCountTimeoutTask extends TimerTask {
    final SamsungPedometer pedometer;

    StepCountTimeoutTask(SamsungPedometer pedometer) {
        this.pedometer = pedometer;
    }

    @Override
    public final void run() {
        LoggerFactory.getTraceLogger().warn("PedoMeter", "SDK#SamsungPedometer getStepCount timeout !!!");

        if (pedometer.latch != null) {
            pedometer.latch.countDown();
        }
        // Cancelling makes the task run at most once.
        cancel();
    }
}
