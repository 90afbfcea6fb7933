/*
 * Funnels background work through one shared ordered executor kept in a static field. open()
 * fetches the executor from the framework's task schedule service, execute() submits each task
 * under one fixed key, and close() drops the reference. Calls to execute() made before open()
 * succeeds or after close() never submit the task; they only log an error with a stack trace.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;

public class ARTaskExecutor {
    private static final String KEY = "ARTaskExecutor";
    public static final String TAG = "ARTaskExecutor";
    private static OrderedExecutor orderedExecutor;

    public ARTaskExecutor() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static void execute(Runnable task) {
        if (orderedExecutor != null) {
            try {
                orderedExecutor.submit(KEY, task);
                return;
            } catch (Exception e) {
                Logger.e(TAG, "Failed to execute " + task, e);
                return;
            }
        }
        Logger.e(TAG, "Executor is dead", new Throwable());
    }

    public static void close() {
        orderedExecutor = null;
    }

    public static void open() {
        // If the service lookup returns null, the previous executor reference is left unchanged.
        TaskScheduleService service = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        if (service != null) {
            orderedExecutor = service.acquireOrderedExecutor();
        }
    }
}
