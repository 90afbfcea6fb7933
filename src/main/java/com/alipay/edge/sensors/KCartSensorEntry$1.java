/*
 * Local broadcast receiver for launcher tab changes whose onReceive goes through the aspect
 * center. It packs itself, the context, the intent and the join point into a closure, and the
 * center runs dispatchTabChange through that closure, which moves the work onto the task
 * scheduler's parallel pool.
 */
package com.alipay.edge.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class KCartSensorEntry$1 extends BroadcastReceiver {
    /**
     * Join point for onReceive(Context, Intent), built once at class load and shared by every
     * onReceive call.
     */
    private static final JoinPoint.StaticPart onReceiveStaticPart;

    static {
        Factory factory = new Factory("KCartSensorEntry.java", KCartSensorEntry$1.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.edge.sensors.KCartSensorEntry$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 77);
    }

    /**
     * Null intents and intents without an action are dropped; otherwise the page-switch runnable
     * is queued, so no collection work runs on the receiving thread.
     */
    static final void dispatchTabChange(KCartSensorEntry$1 receiver, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                taskScheduleService.parallelExecute(new KCartSensorEntry$1$1(receiver, action, intent), "SensorCollect");
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // The slot order must match what KCartSensorEntry$1$AjcClosure1.run reads: the receiver at
        // 0 and the intent at 2.
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = context;
        args[2] = intent;
        args[3] = joinPoint;
        aspectCenter.doAspect(new KCartSensorEntry$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
