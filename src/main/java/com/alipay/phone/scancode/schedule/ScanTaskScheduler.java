package com.alipay.phone.scancode.schedule;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.executor.CommonExecutor;

/**
 * Runs the scan page's background jobs (reports, device checks) on the framework's shared pool of
 * the given schedule type.
 */
public final class ScanTaskScheduler {

    private ScanTaskScheduler() {
    }

    public static void schedule(TaskScheduleService.ScheduleType type, Runnable task) {
        CommonExecutor.execute(type, task);
    }
}
