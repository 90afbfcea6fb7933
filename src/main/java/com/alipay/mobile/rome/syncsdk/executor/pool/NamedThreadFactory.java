package com.alipay.mobile.rome.syncsdk.executor.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the sync pools' threads: named after the pool ("sync_NAME-N"). */
public final class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = ThreadPoolFactory.syncThreadName(name);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
