/*
 * Runs background tasks on one shared pool of four threads, reached through the single instance
 * made when the class loads.
 */
package com.alipay.mobile.citycard.util.executor;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor2 {
    /**
     * 单例
     */
    private static TaskExecutor2 instance = new TaskExecutor2();
    /**
     * 线程池
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private TaskExecutor2() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static TaskExecutor2 getInstance() {
        return instance;
    }

    /**
     * 运行子线程任务
     *
     * @param task 任务
     */
    public final void execute(Runnable task) {
        // The Future from submit is dropped, so an exception thrown by the task is kept in it and
        // never reported.
        executor.submit(task);
    }
}
