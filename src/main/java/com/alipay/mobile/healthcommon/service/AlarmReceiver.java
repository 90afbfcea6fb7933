/*
 * Receives alarm broadcasts: onReceive packs the receiver, context, intent and a fresh join point
 * into AlarmReceiver$AjcClosure1 for the aspect center, whose run calls handleOnReceive. That
 * method migrates stored preferences on the calling thread, then posts an AlarmProcessRunnable to
 * APExtStepManager to do the alarm work.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.healthcommon.util.StepSPProvider;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APExtStepManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AlarmReceiver extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // the real work runs in handleOnReceive, invoked through the aspect center
        AliAspectCenter.aspectOf().doAspect(new AlarmReceiver$AjcClosure1(new Object[]{this, context, intent, Factory
                .makeJP(onReceiveStaticPart, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
    }

    static final void handleOnReceive(AlarmReceiver alarmReceiver, Context context, Intent intent) {
        // A failure in migration or posting is logged and swallowed; if migration throws, nothing
        // is posted.
        try {
            StepSPProvider.migrateOldPreferences(context);
            APExtStepManager.post(new AlarmProcessRunnable(alarmReceiver, intent, context));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "AlarmReceiver onReceive", e);
        }
    }

    static {
        // Built once at class load, so each broadcast only builds a per-call join point around
        // this static descriptor.
        Factory factory = new Factory("AlarmReceiver.java", AlarmReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
                "com.alipay.mobile.healthcommon.service.AlarmReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 22);
    }
}
