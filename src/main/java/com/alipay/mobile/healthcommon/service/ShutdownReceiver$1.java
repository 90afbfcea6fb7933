package com.alipay.mobile.healthcommon.service;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepManager;

final class ShutdownReceiver$1 implements Runnable {
    final ShutdownReceiver receiver;
    final Context val$context;

    ShutdownReceiver$1(ShutdownReceiver receiver, Context context) {
        this.receiver = receiver;
        val$context = context;
    }

    @Override
    public final void run() {
        // The start and end lines bracket flush, so a missing end entry means the flush threw or
        // never returned.
        LoggerFactory.getTraceLogger().info("PedoMeter", "ShutdownReceiver#onReceive start");
        APExtStepManager.getInstance(val$context).flush();
        LoggerFactory.getTraceLogger().info("PedoMeter", "ShutdownReceiver#onReceive end");
    }
}
