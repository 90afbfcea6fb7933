package com.alipay.mobile.healthcommon.service;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepManager;

final class ShutdownFlushRunnable implements Runnable {
    final ShutdownReceiver receiver;
    final Context context;

    ShutdownFlushRunnable(ShutdownReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        // The start and end lines bracket flush, so a missing end entry means the flush threw or
        // never returned.
        LoggerFactory.getTraceLogger().info("PedoMeter", "ShutdownReceiver#onReceive start");
        APExtStepManager.getInstance(context).flush();
        LoggerFactory.getTraceLogger().info("PedoMeter", "ShutdownReceiver#onReceive end");
    }
}
