/*
 * Turns a push CHECK broadcast into a resource check run on the NORMAL executor, accepting at most
 * one push per hour across all instances; submit failures are reported rather than thrown.
 */
package com.alipay.android.resourcemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.resourcemanager.check.ResourceCheckStarter;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ResourceCheckReceiver extends BroadcastReceiver {

    private final String className = ResourceCheckReceiver.class.getSimpleName();

    /**
     * Static, so the hourly limit holds across receiver instances within the process.
     */
    private static long lastPushTime = 0L;


    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getAction();
        if (actionName.equalsIgnoreCase("com.eg.android.AlipayGphone.push.action.CHECK")) {
            long newTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().debug(className,
                "push notify oldTime = " + lastPushTime + " newTime = " + newTime);

            if (newTime - lastPushTime >= TimeUnit.HOURS.toMillis(1)) {
                // The time is recorded before submitting, so a push that later fails to start
                // still blocks the next hour; e.g. a push 30 minutes after an accepted one is
                // dropped, one 60 minutes or more later is accepted.
                lastPushTime = newTime;
            } else {
                return;
            }

            // Catching Throwable covers a missing service or executor, which fails on the null
            // dereference, as well as a rejected submit.
            try {
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
                Executor executor = taskScheduleService
                    .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ResourceCheckStarter.getInstance(1).start();
                    }
                });
            } catch (Throwable e) {
                BehavorReporter.reportException("exception", "8018",
                    "check task fail:" + e.toString());
            }

        }
    }

}
