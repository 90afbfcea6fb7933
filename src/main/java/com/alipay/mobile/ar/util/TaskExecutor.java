/*
 * Runs AR tasks on executors fetched from the framework's task scheduling service, either on a
 * keyed ordered executor or on a normal thread pool. Both executors are looked up on first use and
 * kept in static fields shared by every caller.
 */
package com.alipay.mobile.ar.util;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {
    public static final String TAG = "TaskExecutor";

    private static OrderedExecutor orderedExecutor;
    private static ThreadPoolExecutor normalExecutor;

    private static void executeTask(Runnable task, boolean isOrdered) {
        // Both executors are looked up together, so a null in either triggers a new lookup. If the
        // service is not found they stay null, and the lookup repeats on the next call.
        if (orderedExecutor == null || normalExecutor == null) {
            lazyInit();
        }

        try {
            if(isOrdered){
                // Every ordered task is submitted under the same key.
                orderedExecutor.submit("AR_Ordered_Tasks", task);
            }else {
                normalExecutor.execute(task);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + task, e);
        }
    }

    private static void lazyInit() {
        TaskScheduleService service = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        if (service != null) {
            orderedExecutor = service.acquireOrderedExecutor();
            normalExecutor = service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
    }

    public static void execute(Runnable task) {
        executeTask(task, false);
    }

    public static void executeInOrder(Runnable task) {
        executeTask(task, true);
    }

}
