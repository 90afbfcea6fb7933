package com.alipay.mobile.framework.service.common;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs tasks on a shared executor, one key's tasks one after the other in the order given; tasks
 * of different keys run side by side.
 */
public class OrderedExecutor<K> {

    private final Executor executor;
    private final Map<K, ArrayDeque<Runnable>> queues = new HashMap<K, ArrayDeque<Runnable>>();

    public OrderedExecutor(Executor executor) {
        this.executor = executor;
    }

    public void submit(final K key, Runnable task) {
        if (task == null) {
            return;
        }
        boolean idle;
        synchronized (queues) {
            ArrayDeque<Runnable> queue = queues.get(key);
            idle = queue == null;
            if (idle) {
                queue = new ArrayDeque<Runnable>();
                queues.put(key, queue);
            }
            queue.add(task);
        }
        if (idle) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    drain(key);
                }
            });
        }
    }

    private void drain(final K key) {
        while (true) {
            Runnable next;
            boolean completed = false;
            synchronized (queues) {
                ArrayDeque<Runnable> queue = queues.get(key);
                next = queue == null ? null : queue.peek();
                if (next == null) {
                    queues.remove(key);
                    return;
                }
            }
            try {
                next.run();
                completed = true;
            } finally {
                synchronized (queues) {
                    ArrayDeque<Runnable> queue = queues.get(key);
                    if (queue != null) {
                        queue.poll();
                    }
                }
                if (!completed) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            drain(key);
                        }
                    });
                }
            }
        }
    }
}
