package com.alipay.android.app.birdnest.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The template container's background threads, one pool for each kind of work: "IO" (files),
 * "RPC" (server calls), "URGENT" (work the page waits for); any other name gets its own pool.
 */
public class ThreadPoolHelper {
    private static final Map<String, ExecutorService> executors = new HashMap<String, ExecutorService>();

    public static synchronized ExecutorService getExecutor(final String type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            final AtomicInteger count = new AtomicInteger();
            ThreadFactory factory = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "BN-" + type + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            };
            executor = "URGENT".equals(type) ? Executors.newCachedThreadPool(factory)
                    : Executors.newFixedThreadPool(2, factory);
            executors.put(type, executor);
        }
        return executor;
    }
}
