package com.alipay.mobile.commonbiz.biz;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * Runs the launch router's background work (what follows a login broadcast) off the main thread,
 * on the framework's normal executor.
 */
class TaskHelper {

    static void execute(Runnable task) {
        TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (service != null) {
            service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(task);
        } else {
            new Thread(task, "LaunchRouter").start();
        }
    }
}
