package com.alipay.mobile.healthcommon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * On shutdown, asks the step manager to flush its data off the receiver thread.
 */
public class ShutdownReceiver extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // the real work runs in handleShutdown, invoked through the aspect center
        AliAspectCenter.aspectOf().doAspect(new ShutdownReceiver$AjcClosure1(new Object[]{this, context, intent, Factory
                .makeJP(onReceiveStaticPart, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only the posting is guarded here. An exception from flush itself happens inside the
     * runnable, outside this try.
     */
    static final void handleShutdown(ShutdownReceiver shutdownReceiver, final Context context) {
        try {
            APExtStepManager.post(new ShutdownFlushRunnable(shutdownReceiver, context));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "ShutdownReceiver#onReceive error", e);
        }
    }

    static {
        Factory factory = new Factory("ShutdownReceiver.java", ShutdownReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.healthcommon.service.ShutdownReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 19);
    }
}
