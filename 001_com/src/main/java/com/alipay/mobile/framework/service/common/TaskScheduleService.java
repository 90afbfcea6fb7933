package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The framework's thread pools, one per kind of work, and tasks that wait for the program to be
 * idle.
 */
public abstract class TaskScheduleService extends CommonService {

    /** The kinds of work, each with its own pool. */
    public enum ScheduleType {
        NORMAL, URGENT, URGENT_DISPLAY, URGENT_HOME_PAGE, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO
    }

    /** Work that runs once the program is idle, unless removed before by its id. */
    public abstract static class Transaction implements Runnable {

        private final String mId = UUID.randomUUID().toString();

        public String getId() {
            return mId;
        }
    }

    public abstract ThreadPoolExecutor acquireExecutor(ScheduleType type);

    public abstract ScheduledThreadPoolExecutor acquireScheduledExecutor();

    public abstract OrderedExecutor<String> acquireOrderedExecutor();

    /** The pool under the ordered executor. */
    public abstract ThreadPoolExecutor getOrderedExecutorCore();

    /** A pool for a business's own long work, apart from the shared kinds. */
    public abstract ThreadPoolExecutor acquireBizSpecificExecutor();

    public abstract ScheduledThreadPoolExecutor acquireBizSpecificScheduledExecutor();

    public abstract ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit);

    public abstract void parallelExecute(Runnable task, String name);

    public abstract void addIdleTask(Runnable task);

    public abstract void addIdleTask(Runnable task, String name, int weight);

    /** Queues the transaction for the idle time; returns its id. */
    public abstract String addTransaction(Transaction transaction);

    public abstract void removeTransaction(String id);

    /** In a scene that needs the CPU (enable), idle tasks and transactions wait longer. */
    public abstract void setDelayEnable(boolean enable);
}
