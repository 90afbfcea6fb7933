/*
 * Static helpers that pass Runnables to the framework's TaskScheduleService, looking the service
 * up again through MicroServiceUtil on every call. execute and executeUrgent pick a thread pool by
 * schedule type (NORMAL or URGENT_DISPLAY), while executeOrdered submits to the ordered executor
 * under one fixed key. Errors are logged rather than thrown: when the service or executor is
 * missing, the resulting NullPointerException is caught along with rejection errors, and that task
 * is never run.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;

import java.util.concurrent.ThreadPoolExecutor;

public class ARTaskExecutor {

    private static final String TAG = "ARTaskExecutor";
    /**
     * Every executeOrdered call submits under this single key, so all ordered tasks from this
     * class share one sequence.
     */
    private static final String KEY = "ARTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when no TaskScheduleService is registered; the public methods rely on their
     * catch blocks to absorb the failure that follows.
     */
    private static ThreadPoolExecutor acquireExecutor(TaskScheduleService.ScheduleType type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true,
                "acquireExecutor(com.alipay.mobile.framework.service.common.TaskScheduleService$ScheduleType)",
                new Class[]{TaskScheduleService.ScheduleType.class}, ThreadPoolExecutor.class);
        if (proxyResult.isSupported) {
            return (ThreadPoolExecutor) proxyResult.result;
        }
        TaskScheduleService taskScheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        return taskScheduleService != null ? taskScheduleService.acquireExecutor(type) : null;
    }

    /**
     * Same lookup as acquireExecutor, but asks for the ordered executor, and also yields null when
     * the service is absent.
     */
    private static OrderedExecutor acquireOrderExecutor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "acquireOrderExecutor()", new Class[0], OrderedExecutor.class);
        if (proxyResult.isSupported) {
            return (OrderedExecutor) proxyResult.result;
        }
        TaskScheduleService taskScheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        return taskScheduleService != null ? taskScheduleService.acquireOrderedExecutor() : null;
    }

    /**
     * 通用 Task
     */
    public static void execute(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, "execute(java.lang.Runnable)",
                new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        try {
            // A null executor throws here, and that error is caught below; the runnable is neither
            // run nor retried.
            acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + runnable, e);
        }
    }

    /**
     * 按提交顺序执行的 Task
     */
    public static void executeOrdered(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true,
                "executeOrdered(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        try {
            // A missing ordered executor or a rejected submit ends in the log below, and the task
            // is dropped.
            acquireOrderExecutor().submit(KEY, runnable);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + runnable, e);
        }
    }

    /**
     * 紧急任务
     */
    public static void executeUrgent(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true,
                "executeUrgent(java.lang.Runnable)", new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        try {
            // Uses the URGENT_DISPLAY pool; apart from the pool it picks, it fails the same way
            // execute does.
            acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY).execute(runnable);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + runnable, e);
        }
    }
}
