/*
 * Handles taps on the local notification posted by NotificationAlarmReceiver, whose content intent
 * targets this receiver with the click action. onReceive packs its arguments and a join point into
 * a ClickPushReceiverClosure and passes it to the aspect center. The closure's run calls
 * handleClickAction with the receiver and intent. That method checks the action, looks up the task
 * schedule service and queues a task that opens an app and logs the click.
 */
package com.alipay.mobile.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ClickPushReceiver extends BroadcastReceiver {
    /**
     * Built once in the static block and reused for every broadcast this receiver gets.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_JOIN_POINT;

    static {
        Factory factory = new Factory("ClickPushReceiver.java", ClickPushReceiver.class);
        ON_RECEIVE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.notification.ClickPushReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 20);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the handler through the aspect center, which invokes the closure
        JoinPoint point = Factory.makeJP(ON_RECEIVE_JOIN_POINT, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // The closure reads this array by position (0 receiver, 1 context, 2 intent), so the order
        // must stay as written.
        Object[] os = {this, context, intent, point};
        center.doAspect(new ClickPushReceiverClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final void handleClickAction(ClickPushReceiver receiver, Intent intent) {
        // Only the click action set by NotificationAlarmReceiver passes; a null intent or any
        // other action does nothing.
        if (intent != null && "com.alipay.mobile.notify.click".equals(intent.getAction())) {
            final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microApplicationContext != null) {
                TaskScheduleService scheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
                if (scheduleService!= null) {
                    // Queued with zero delay instead of run inline; the null checks above mean a
                    // missing app context or scheduling service drops the tap without a log entry.
                    scheduleService.schedule(new Runnable() {
                        public void run() {
                            // The app is started and the click logged only when some app is
                            // already running on top; otherwise the task ends with no effect.
                            if(LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp() != null) {
                                microApplicationContext.startApp(null, "20000008", new Bundle());
                                NotificationLogger.logClick("localNotification","clickPush");
                            }
                        }
                    }, "click_push_log", 0, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

}
