/*
 * Runs a command on a shared thread pool of the requested schedule type, looked up from the
 * framework's TaskScheduleService on every execute call. If the lookup fails, the failure is
 * logged and becomes a null pool. In that case execute drops the command without running it and
 * without telling the caller. Each method first asks the patch redirect, and when it reports
 * support, its result is used instead of the body.
 */
package com.alipay.phone.scancode.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 通用线程池
 */
public class CommonExecutor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String       logTag = CommonExecutor.class.getSimpleName();

    /**
     * 通用线程池
     */
    private static ThreadPoolExecutor fetchCommonThreadPool(TaskScheduleService.ScheduleType type) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[] { type }, null, changeQuickRedirect,
            true,
            "fetchCommonThreadPools(com.alipay.mobile.framework.service.common.TaskScheduleService$ScheduleType)",
            new Class[] { TaskScheduleService.ScheduleType.class }, ThreadPoolExecutor.class);
        if (redirect.isSupported) {
            return (ThreadPoolExecutor) redirect.result;
        }
        // Any failure in the lookup chain is caught here as a Throwable, logged, and turned into a
        // null return. That includes a missing service (the null dereference), a failed cast or an
        // error thrown by acquireExecutor.
        try {
            return ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(type);
        } catch (Throwable th) {
            MPaasLogger.e(logTag, "acquireExecutor is error");
        }

        return null;
    }

    /**
     * 通用线程池
     */
    public static void execute(TaskScheduleService.ScheduleType type, Runnable command) {
        PatchProxyResult redirect = PatchProxy
            .proxy(
                new Object[] { type, command },
                null,
                changeQuickRedirect,
                true,
                "execute(com.alipay.mobile.framework.service.common.TaskScheduleService$ScheduleType,java.lang.Runnable)",
                new Class[] { TaskScheduleService.ScheduleType.class, Runnable.class }, Void.TYPE);

        if (redirect.isSupported) {
            return;
        }

        // No pool is cached here, so every call uses whatever executor the service hands out for
        // this type at that moment.
        ThreadPoolExecutor executor = fetchCommonThreadPool(type);
        if (null != executor) {
            executor.execute(command);
        }
    }
}
