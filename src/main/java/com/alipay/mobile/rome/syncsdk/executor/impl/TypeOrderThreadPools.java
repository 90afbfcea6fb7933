/*
 * Keeps tasks that share a type key on the same single-thread executor so they run one after
 * another, while different keys spread across poolSize executors. Each executor keeps a list of
 * the keys it currently owns, with one entry per pending task. filterAndEnqueueType picks the
 * executor that already holds the key, or else the one with the shortest list, and appends the key
 * there. execute and schedulePeriodTask both bind through it.
 */
package com.alipay.mobile.rome.syncsdk.executor.impl;

import android.support.annotation.NonNull;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 提供按命令类型顺序执行功能的线程池合
 */
class TypeOrderThreadPools {
    private final List<TypeOrderExecutor> mExecutorList = new ArrayList<>();

    TypeOrderThreadPools(int poolSize, String prefix) {
        for (int i = 0; i < poolSize; ++i) {
            mExecutorList.add(new TypeOrderExecutor(i, prefix));
        }
    }

    /**
     * Synchronized so that choosing an executor and appending the key happen as one step;
     * otherwise two new tasks with the same key could land on different executors and lose their
     * order.
     */
    private synchronized TypeOrderExecutor filterAndEnqueueType(String type) {
        // 1 在等待命令序列中存在此命令类型则加入此线程池
        TypeOrderExecutor queue = null;
        for (TypeOrderExecutor q : mExecutorList) {
            if (q.enQueueCommandTypeList.contains(type)) {
                queue = q;
                break;
            }
        }
        // 2 否则找等待等待命令序列长度最短的线程池加入
        if (queue == null) {
            // Example: list sizes [2,1,3] pick the first (oldSize 2), then the second (1 < 2), and
            // skip the third (3 >= 1), so the second wins. An empty list wins at once, and on a
            // tie the earlier executor is kept.
            int oldSize = 0;
            for (TypeOrderExecutor q : mExecutorList) {
                int size = q.enQueueCommandTypeList.size();
                if (size <= 0) {
                    queue = q;
                    break;
                }
                if (oldSize != 0 && size >= oldSize) {
                    continue;
                }
                queue = q;
                oldSize = size;
            }
        }
        // For execute the entry is removed when the command ends, even if it throws; for periodic
        // tasks only on a cancel through the returned future, so a task that throws and keeps
        // running stays bound.
        queue.enQueueCommandTypeList.add(type);
        return queue;
    }

    void execute(final String type, final Runnable command) {
        filterAndEnqueueType(type).enqueue(type, command);
    }
    
    ScheduledFuture<?> schedulePeriodTask(final String type, final Runnable command, final int seconds) {
        return filterAndEnqueueType(type).schedulePeriodTask(type, command, seconds);
    }

    void shutdown() {
        for (TypeOrderExecutor queue : mExecutorList) {
            queue.mExecutor.shutdown();
        }
    }

    private class TypeOrderExecutor {
        final ScheduledExecutorService mExecutor;
        /**
         * A synchronized list, because worker threads remove keys while filterAndEnqueueType reads
         * and appends under the group lock.
         */
        final List<String> enQueueCommandTypeList = Collections.synchronizedList(new ArrayList<String>());

        TypeOrderExecutor(int index, String prefix) {
            // A single thread per executor is what makes tasks bound to it run strictly in order.
            mExecutor = SyncExecutorFactory.newDefaultScheduledThreadPool(1, prefix + "-" + index);
        }

        void enqueue(final String type, final Runnable command) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        // List.remove(Object) drops one occurrence, so a key with two pending
                        // tasks stays bound until both have finished.
                        enQueueCommandTypeList.remove(type);
                    }
                }
            });
        }

        ScheduledFuture<?> schedulePeriodTask(final String type, final Runnable command, final int seconds) {
            ScheduledFuture<?> scheduledFuture = mExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A throw escaping a scheduleAtFixedRate task stops all later runs, so it
                        // is caught and logged here to keep the schedule going.
                        command.run();
                    } catch (Throwable t) {
                        LogUtils.w("TypeOrderThreadPools", "[run] Exception = " + t.toString());
                    }
                }
            }, 0, seconds, TimeUnit.SECONDS);
            // The wrapper lets a cancel through the returned future release the key binding.
            return new DelegateScheduledFuture(enQueueCommandTypeList, type, scheduledFuture);
        }
    }

    /**
     * Every method forwards to the wrapped future except cancel, which first removes one
     * occurrence of its key from the owning executor's list.
     */
    private static class DelegateScheduledFuture<V> implements java.util.concurrent.ScheduledFuture<V> {
        private final java.util.concurrent.ScheduledFuture<V> mFuture;
        private final List<String> mHostTypeList;
        final String type;

        DelegateScheduledFuture(List<String> types, String type, java.util.concurrent.ScheduledFuture<V> future) {
            this.type = type;
            this.mFuture = future;
            this.mHostTypeList = types;
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            return mFuture.getDelay(unit);
        }

        @Override
        public int compareTo(@NonNull Delayed o) {
            return mFuture.compareTo(o);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The key is removed before cancelling, whatever cancel then returns.
            mHostTypeList.remove(type);

            return mFuture.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return mFuture.isCancelled();
        }

        @Override
        public boolean isDone() {
            return mFuture.isDone();
        }

        @Override
        public V get() throws InterruptedException, ExecutionException {
            return mFuture.get();
        }

        @Override
        public V get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return mFuture.get(timeout, unit);
        }
    }
}
