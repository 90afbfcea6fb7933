/*
 * Holds one process-wide executor with five core threads, created on the first getInstance call,
 * and runs submitted tasks on it.
 */
package com.lorrezo.android.mist.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    private ExecutorService executor;
    private static final Object lock = new Object();

    private ThreadPoolUtil() {
        executor = new ScheduledThreadPoolExecutor(5);
    }

    public static ThreadPoolUtil getInstance() {
        // The lock ensures that concurrent first calls create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new ThreadPoolUtil();
            }
        }
        return instance;
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
