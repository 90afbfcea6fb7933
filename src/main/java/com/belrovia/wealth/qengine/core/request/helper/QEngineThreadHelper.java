/*
 * Hands out background executors in two separate ways. The static getExecutor returns one of the
 * platform TaskScheduleService's shared executors, chosen by schedule-type name. The lazily built
 * singleton feeds tasks through runTaskAtBg into a private bounded pool. That pool sits in a
 * static field, so all callers share it, and it is rebuilt only when the singleton is constructed
 * or when the field is found null.
 */
package com.belrovia.wealth.qengine.core.request.helper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于QEngine模块创建线程池的一个帮助类
 */
public class QEngineThreadHelper {
    private static final int SIZE_CORE_POOL = 10;
    private static final int SIZE_MAX_POOL = 15;
    private static ThreadPoolExecutor executor;
    private static QEngineThreadHelper mThreadHelper = null;

    private QEngineThreadHelper() {
        initExecutor();
    }

    /**
     * The service is looked up again on every call. Names are matched case-sensitively, and any
     * unknown name falls back to the URGENT executor. A null name throws NullPointerException at
     * the first equals.
     */
    public static ThreadPoolExecutor getExecutor(String scheduleType) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
        if (scheduleType.equals("URGENT")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
        if (scheduleType.equals("NORMAL")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        if (scheduleType.equals("IO")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        }
        if (scheduleType.equals("RPC")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        }
        if (scheduleType.equals("SYNC")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.SYNC);
        }
        if (scheduleType.equals("MMS_HTTP")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.MMS_HTTP);
        }
        if (scheduleType.equals("MMS_DJANGO")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.MMS_DJANGO);
        }
        return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    public static QEngineThreadHelper getInstance() {
        synchronized (QEngineThreadHelper.class) {
            if (mThreadHelper == null) {
                mThreadHelper = new QEngineThreadHelper();
            }
        }
        return mThreadHelper;
    }

    /**
     * Example of how the pool fills: the first 10 running tasks get core threads, tasks 11 to 15
     * wait in the queue of 5, and tasks 16 to 20 start extra threads up to 15. The 21st makes
     * DiscardOldestPolicy drop the longest-queued task unrun. With keep-alive 0, extra threads end
     * as soon as they go idle.
     */
    private static void initExecutor() {
        executor = new ThreadPoolExecutor(SIZE_CORE_POOL, SIZE_MAX_POOL, 0,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(5),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * The task runs on a pool thread inside a wrapper, and the caller returns at once with no
     * result or error from the task.
     */
    public void runTaskAtBg(final Runnable task) {
        if (null == executor) {
            initExecutor();
        }
        if (null != executor) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        } else {
            LoggerFactory.getTraceLogger().debug("QEngineThreadHelper", "创建后台线程池失败");
        }
    }
}
