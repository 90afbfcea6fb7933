/*
 * Stores a timestamp when a broadcast arrives: onReceive routes through the aspect center, whose
 * closure calls saveBootTime with the context alone, so the intent and its action are never
 * checked.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BootReceiver extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;

    @Override
    public void onReceive(Context context, Intent intent) {
        // the real work runs in saveBootTime, invoked through the aspect center
        AliAspectCenter.aspectOf().doAspect(new BootReceiver$AjcClosure1(new Object[]{this, context, intent, Factory
                .makeJP(onReceiveStaticPart, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
    }

    static final void saveBootTime(Context context) {
        try {
            // This is wall-clock time at delivery, not the moment the device booted; it is read
            // before the null check but stored only for a non-null context.
            long bootTime = System.currentTimeMillis();
            if (context != null) {
                SharedPreferences readPedometerInfoSp = context.getSharedPreferences("NewPedoMeter", 4);
                SharedPreferences.Editor writePedometerInfoSpe = readPedometerInfoSp.edit();
                writePedometerInfoSpe.putLong("bootTime", bootTime);
                // apply writes asynchronously, so the value may not be on disk when saveBootTime
                // returns; errors anywhere in this method are silently dropped.
                writePedometerInfoSpe.apply();
            }
        } catch (Throwable e) {
        }
    }

    static {
        Factory factory = new Factory("BootReceiver.java", BootReceiver.class);
        onReceiveStaticPart = factory
                .makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.healthcommon.service.BootReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 15);
    }
}
