package com.alipay.mobile.rome.syncsdk.executor.impl;

import com.alipay.mobile.rome.syncsdk.executor.pool.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes the sync executors' pools; their threads, core ones included, exit after 10 idle
 * seconds and come back on demand.
 */
final class SyncExecutorFactory {

    static ScheduledThreadPoolExecutor newDefaultScheduledThreadPool(int coreSize, String name) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(coreSize, new NamedThreadFactory(name));
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** A pool of the given threads with an unbounded queue (one thread runs in order). */
    static ExecutorService newDefaultThreadPool(int size, String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static String supplyThreadName(String name) {
        return "sync_" + name;
    }
}
