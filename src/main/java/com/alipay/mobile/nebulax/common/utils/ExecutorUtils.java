package com.alipay.mobile.nebulax.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The NebulaX threads: the main thread and one pool for each kind of work ("URGENT_DISPLAY",
 * "URGENT", "NORMAL", "IO", "IDLE"; another name runs as "NORMAL").
 */
public class ExecutorUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, ExecutorService> executors = new HashMap<>();
    private static ScheduledThreadPoolExecutor scheduledExecutor;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void removeOnMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void execute(String type, Runnable runnable) {
        if (runnable != null) {
            executorOf(type).execute(runnable);
        }
    }

    public static synchronized ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(2, factory("NX-SCHEDULED"));
        }
        return scheduledExecutor;
    }

    private static synchronized ExecutorService executorOf(String type) {
        String name = type;
        if (!"URGENT_DISPLAY".equals(name) && !"URGENT".equals(name) && !"IO".equals(name) && !"IDLE".equals(name)) {
            name = "NORMAL";
        }
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            int threads = "IDLE".equals(name) ? 1 : "IO".equals(name) ? 4 : 2;
            executor = Executors.newFixedThreadPool(threads, factory("NX-" + name));
            executors.put(name, executor);
        }
        return executor;
    }

    private static ThreadFactory factory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
