/*
 * Flushes APExtStepManager for the given context when the device shuts down, with start and end
 * trace logs around the flush.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepManager;

final class ShutdownHandler implements Runnable {
    final ShutdownReceiver receiver;
    final Context context;

    ShutdownHandler(ShutdownReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "ShutdownReceiver#onReceive start");

        // The end log appears only if this returns normally, so a missing end entry shows the
        // flush did not complete.
        APExtStepManager.getInstance(context).flush();

        LoggerFactory.getTraceLogger().info("PedoMeter", "ShutdownReceiver#onReceive end");
    }
}
