/*
 * Gives access to two kinds of executors. acquireExecutor maps a type name to one of the platform
 * TaskScheduleService pools. The singleton's execute runs tasks on a private bounded
 * ThreadPoolExecutor held in a static field. getInstance creates that pool through the
 * constructor, and execute recreates it if the field is null.
 */
package com.belrovia.wealth.stock.common.Utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.belrovia.wealth.stock.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {
    private static ThreadPoolExecutor executor;
    private static ThreadHelper instance = null;

    private ThreadHelper() {
        createExecutor();
    }

    /**
     * The whole check-and-create runs under the class lock, so concurrent first callers get a
     * single instance and a single constructor call to createExecutor.
     */
    public static ThreadHelper getInstance() {
        synchronized (ThreadHelper.class) {
            if (instance == null) {
                instance = new ThreadHelper();
            }
        }
        return instance;
    }

    /**
     * type must not be null because equals is called on it. Names match exactly and
     * case-sensitively, and any unknown name falls back to URGENT. The service is looked up again
     * on every call.
     */
    public static ThreadPoolExecutor acquireExecutor(String type) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        if (type.equals("URGENT")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        } else if (type.equals("NORMAL")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        } else if (type.equals("IO")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        } else if (type.equals("RPC")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        } else if (type.equals("SYNC")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.SYNC);
        } else if (type.equals("MMS_HTTP")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.MMS_HTTP);
        } else if (type.equals("MMS_DJANGO")) {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.MMS_DJANGO);
        } else {
            return taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        }
    }

    /**
     * 创建后台线程池
     * Create a background thread pool
     */
    private static void createExecutor() {
        // Up to 10 core threads start first, then up to 5 tasks wait in the queue, then extra
        // threads are added up to 15. With all 15 busy and the queue full, DiscardOldestPolicy
        // drops the oldest queued task to admit the new one. Keep-alive 0 lets threads above the
        // core count exit as soon as they go idle.
        executor = new ThreadPoolExecutor(10, 15, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * 将task添加至待运行序列
     * Add task to threadPool executor
     * @param task
     */
    public final void execute(final Runnable task) {
        if (executor == null) {
            createExecutor();
        }
        if (executor != null) {
            // The wrapper defers task.run() to the pool thread, so a null task fails there rather
            // than at this call.
            executor.execute((new Runnable() {
                @Override
                public final void run() {
                    task.run();
                }
            }));
        } else {
            Logger.c("stock", "[stock]", "创建后台线程池失败");
        }
    }


}
