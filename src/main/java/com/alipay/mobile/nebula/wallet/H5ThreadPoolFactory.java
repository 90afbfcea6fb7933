package com.alipay.mobile.nebula.wallet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The container's own thread pools: one single thread for work that must run in order. */
public class H5ThreadPoolFactory {

    private static ThreadPoolExecutor singleThreadExecutor;

    public static synchronized ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new H5SingleThreadFactory("H5_SingleThreadExecutor"));
            singleThreadExecutor.allowCoreThreadTimeOut(true);
        }
        return singleThreadExecutor;
    }

    /** Names the threads of a pool after it; they don't keep the process alive. */
    public static class H5SingleThreadFactory implements ThreadFactory {

        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        public H5SingleThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "_" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    /** When the queue is full: drops the oldest waiting task and queues the new one. */
    public static class DiscardOldestPolicy implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (!executor.isShutdown()) {
                executor.getQueue().poll();
                executor.execute(r);
            }
        }
    }
}
