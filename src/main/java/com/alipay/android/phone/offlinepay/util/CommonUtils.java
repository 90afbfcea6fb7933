package com.alipay.android.phone.offlinepay.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * 通用工具：runs work off the caller's thread.
 */
public class CommonUtils {

    /** Runs the task on the framework's IO executor, or on a new thread when there is none. */
    public static void runBackground(Runnable task) {
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService != null) {
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(task);
        } else {
            new Thread(task, "offlinepay-background").start();
        }
    }
}
