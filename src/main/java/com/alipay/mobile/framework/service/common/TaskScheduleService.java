package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's thread pools: one executor a kind of work ({@link ScheduleType}), a scheduled
 * executor, an ordered executor (one key's tasks in turn), idle tasks (run when the app has
 * nothing else to do) and transactions (tasks held until the app is idle).
 */
public abstract class TaskScheduleService extends CommonService {

    /** The kinds of work, each with its own pool. */
    public enum ScheduleType {
        URGENT_DISPLAY,
        URGENT,
        URGENT_HOME_PAGE,
        NORMAL,
        IO,
        RPC,
        SYNC,
        MMS_HTTP,
        MMS_DJANGO,
        ORDERED
    }

    /**
     * A task held until the app is idle, under an id of its own.
     */
    public abstract static class Transaction implements Runnable {

        private final String id = UUID.randomUUID().toString();

        public String getId() {
            return id;
        }
    }

    public abstract ThreadPoolExecutor acquireExecutor(ScheduleType type);

    public abstract ScheduledExecutorService acquireScheduledExecutor();

    public abstract OrderedExecutor<String> acquireOrderedExecutor();

    public abstract Executor getOrderedExecutorCore();

    /** An executor of the caller's own (for work that must not wait on the shared pools). */
    public abstract ThreadPoolExecutor acquireBizSpecificExecutor();

    public abstract ScheduledExecutorService acquireBizSpecificScheduledExecutor();

    /** Runs the task on the NORMAL pool after the delay. */
    public abstract ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit);

    /** Runs the task on the NORMAL pool at once. */
    public abstract void parallelExecute(Runnable task, String name);

    public abstract void parallelExecute(Runnable task);

    /** Runs the task when the app is idle; a higher priority runs first. */
    public abstract void addIdleTask(Runnable task, String name, int priority);

    public abstract void addIdleTask(Runnable task);

    /** Holds the transaction until the app is idle; the id removes it before it runs. */
    public abstract String addTransaction(Transaction transaction);

    public abstract void removeTransaction(String transactionId);

    /** While on, idle tasks and transactions wait (a screen that must not be slowed is up). */
    public abstract void setDelayEnable(boolean delay);
}
