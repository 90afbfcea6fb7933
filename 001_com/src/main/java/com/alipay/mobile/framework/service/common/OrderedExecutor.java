package com.alipay.mobile.framework.service.common;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs the tasks of one key one after another, in the order submitted, on the given executor;
 * tasks of different keys run side by side.
 */
public class OrderedExecutor<K> {

    private final Executor mExecutor;
    private final Map<K, Queue<Runnable>> mQueues = new HashMap<K, Queue<Runnable>>();

    public OrderedExecutor(Executor executor) {
        mExecutor = executor;
    }

    public void submit(final K key, Runnable task) {
        synchronized (mQueues) {
            Queue<Runnable> queue = mQueues.get(key);
            if (queue != null) {
                queue.add(task);
                return;
            }
            queue = new ArrayDeque<Runnable>();
            mQueues.put(key, queue);
        }
        runNext(key, task);
    }

    private void runNext(final K key, final Runnable task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    Runnable next;
                    synchronized (mQueues) {
                        Queue<Runnable> queue = mQueues.get(key);
                        next = queue == null ? null : queue.poll();
                        if (next == null) {
                            mQueues.remove(key);
                        }
                    }
                    if (next != null) {
                        runNext(key, next);
                    }
                }
            }
        });
    }
}
