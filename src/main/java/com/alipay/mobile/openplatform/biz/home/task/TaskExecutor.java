/*
 * Runs Runnables on one of two pools obtained from the framework's task schedule service: the IO
 * pool through execute and the URGENT pool through executeUrgent. A lazily created singleton holds
 * both pools. Each pool is acquired on first use and reused afterwards. The synchronized getters
 * stop concurrent first calls from acquiring the same pool twice.
 */
package com.alipay.mobile.openplatform.biz.home.task;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {

    private static TaskExecutor instance;

    /**
     * Synchronized on the class, so concurrent first callers end up sharing one instance.
     */
    private static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private ThreadPoolExecutor ioExecutor;
    private ThreadPoolExecutor urgentExecutor;

    /**
     * The private constructor makes getInstance the only way to create an instance.
     */
    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        getInstance().getIoExecutor().execute(runnable);
    }

    public static void executeUrgent(Runnable runnable) {
        getInstance().getUrgentExecutor().execute(runnable);
    }

    private synchronized ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            ioExecutor = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.IO);
        }
        return ioExecutor;
    }

    private synchronized ThreadPoolExecutor getUrgentExecutor() {
        if (urgentExecutor == null) {
            urgentExecutor = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        return urgentExecutor;
    }
}
