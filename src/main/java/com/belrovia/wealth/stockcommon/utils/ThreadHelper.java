/*
 * Runs work in the background in two ways. Static helpers borrow executors from the platform
 * TaskScheduleService, and a lazily created singleton runs tasks on its own ThreadPoolExecutor.
 * getExecutor maps the TASK_* strings to schedule types. runAtBg reconfigures the URGENT executor
 * it acquires and submits to it, while runTaskAtBg uses the private pool, creating it if needed.
 */
package com.belrovia.wealth.stockcommon.utils;

import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {
    private static final int SIZE_CORE_POOL = 10;
    private static final int SIZE_MAX_POOL = 15;
    /**
     * This field is static and shared by every instance, and each run of initExecutor replaces it.
     */
    private static ThreadPoolExecutor executor;
    private static ThreadHelper mThreadHelper = null;
    private static TaskScheduleService taskScheduleService;

    public static final String TASK_URGENT = "URGENT";
    public static final String TASK_NORMAL = "NORMAL";
    public static final String TASK_IO = "IO";
    public static final String TASK_RPC = "RPC";
    public static final String TASK_SYNC = "SYNC";
    public static final String TASK_MMS_HTTP = "MMS_HTTP";
    public static final String TASK_MMS_DJANGO = "MMS_DJANGO";

    private ThreadHelper() {
        initExecutor();
    }

    public static ThreadPoolExecutor getExecutor(String taskType) {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // Looked up on every call, unlike the cached taskScheduleService used by runAtBg.
        TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());

        if(taskType.equals(TASK_URGENT)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        } else if(taskType.equals(TASK_NORMAL)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        } else if(taskType.equals(TASK_IO)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        } else if(taskType.equals(TASK_RPC)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        } else if(taskType.equals(TASK_SYNC)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.SYNC);
        } else if(taskType.equals(TASK_MMS_HTTP)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.MMS_HTTP);
        } else if(taskType.equals(TASK_MMS_DJANGO)) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.MMS_DJANGO);
        } else {
            // Any unrecognized type falls back to the URGENT executor.
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
    }

    public static ThreadHelper getInstance() {
        // Locking on the class stops concurrent first calls from building two instances and two
        // pools.
        synchronized (ThreadHelper.class) {
            if (mThreadHelper == null) {
                mThreadHelper = new ThreadHelper();
            }
        }
        return mThreadHelper;
    }

    private static void initExecutor() {
        // Tasks 1-10 start core threads, tasks 11-15 wait in the queue of 5, and tasks 16-20 add
        // threads up to 15. The 21st concurrent task then makes DiscardOldestPolicy silently drop
        // the oldest queued task and enqueue the new one.
        executor = new ThreadPoolExecutor(
                SIZE_CORE_POOL,
                SIZE_MAX_POOL,
                0L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(5),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * Desc:任务后台执行
     */
    public static void runAtBg(final Runnable task) {
        if (taskScheduleService == null) {
            taskScheduleService = ServiceUtil.getServiceByInterface(TaskScheduleService.class);
        }
        // The settings below are applied on every call to the executor the service returns: idle
        // threads, core ones included, end after 3 seconds, and the pool is capped at 10 threads
        // with 5 core.
        ThreadPoolExecutor threadPoolExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        threadPoolExecutor.allowCoreThreadTimeOut(true);// 允许核心线程销毁
        threadPoolExecutor.setKeepAliveTime(3L, TimeUnit.SECONDS);// 当线程池中闲置线程超过keepalivetime时,该线程将会被销毁(核心线程也会被销毁)
        threadPoolExecutor.setMaximumPoolSize(10);
        threadPoolExecutor.setCorePoolSize(5);
        if (threadPoolExecutor != null) {
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        } else {
            LoggerFactory.getTraceLogger().warn("stock", "获取后台线程池失败");
        }
    }

    /**
     * 任务后台执行
     */
    public void runTaskAtBg(final Runnable task) {
        // Recreates the pool if the static field is still null, then submits a Runnable that only
        // calls the task's run method.
        if (executor == null) {
            initExecutor();
        }
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        } else {
            LoggerFactory.getTraceLogger().warn("stock", "创建后台线程池失败");
        }
    }
}
