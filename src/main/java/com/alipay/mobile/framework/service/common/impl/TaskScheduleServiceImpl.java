package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pools of {@link TaskScheduleService}: a pool a schedule type, a scheduled pool, and
 * idle tasks and transactions run from the main looper's idle handler (or, when the main thread
 * has no looper, at once on the NORMAL pool).
 */
public class TaskScheduleServiceImpl extends TaskScheduleService {

    private static final String TAG = "TaskScheduleService";

    private final Map<ScheduleType, ThreadPoolExecutor> executors =
            new EnumMap<ScheduleType, ThreadPoolExecutor>(ScheduleType.class);
    private ScheduledExecutorService scheduledExecutor;
    private OrderedExecutor<String> orderedExecutor;
    private final List<IdleTask> idleTasks = new ArrayList<IdleTask>();
    private final Map<String, Transaction> transactions = new LinkedHashMap<String, Transaction>();
    private volatile boolean delay;
    private boolean idleHandlerAdded;

    private static final class IdleTask {
        final Runnable task;
        final String name;
        final int priority;

        IdleTask(Runnable task, String name, int priority) {
            this.task = task;
            this.name = name;
            this.priority = priority;
        }
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    private static int threads(ScheduleType type) {
        switch (type) {
            case URGENT_DISPLAY:
            case URGENT:
            case URGENT_HOME_PAGE:
                return 4;
            case IO:
            case RPC:
                return 6;
            case ORDERED:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        synchronized (executors) {
            for (ThreadPoolExecutor executor : executors.values()) {
                executor.shutdown();
            }
            executors.clear();
        }
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
    }

    @Override
    public ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        if (type == null) {
            type = ScheduleType.NORMAL;
        }
        synchronized (executors) {
            ThreadPoolExecutor executor = executors.get(type);
            if (executor == null) {
                int n = threads(type);
                executor = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), factory(type.name()));
                executor.allowCoreThreadTimeOut(true);
                executors.put(type, executor);
            }
            return executor;
        }
    }

    @Override
    public synchronized ScheduledExecutorService acquireScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(2, factory("SCHEDULED"));
        }
        return scheduledExecutor;
    }

    @Override
    public synchronized OrderedExecutor<String> acquireOrderedExecutor() {
        if (orderedExecutor == null) {
            orderedExecutor = new OrderedExecutor<String>(getOrderedExecutorCore());
        }
        return orderedExecutor;
    }

    @Override
    public Executor getOrderedExecutorCore() {
        return acquireExecutor(ScheduleType.ORDERED);
    }

    @Override
    public ThreadPoolExecutor acquireBizSpecificExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory("BIZ"));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public ScheduledExecutorService acquireBizSpecificScheduledExecutor() {
        return new ScheduledThreadPoolExecutor(1, factory("BIZ-SCHEDULED"));
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable task, final String name, long delay, TimeUnit unit) {
        return acquireScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                acquireExecutor(ScheduleType.NORMAL).execute(named(task, name));
            }
        }, delay, unit);
    }

    private static Runnable named(final Runnable task, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, "task " + name + " failed", t);
                }
            }
        };
    }

    @Override
    public void parallelExecute(Runnable task, String name) {
        acquireExecutor(ScheduleType.NORMAL).execute(named(task, name));
    }

    @Override
    public void parallelExecute(Runnable task) {
        parallelExecute(task, null);
    }

    @Override
    public void addIdleTask(Runnable task, String name, int priority) {
        if (task == null) {
            return;
        }
        synchronized (idleTasks) {
            idleTasks.add(new IdleTask(task, name, priority));
        }
        scheduleIdle();
    }

    @Override
    public void addIdleTask(Runnable task) {
        addIdleTask(task, null, 0);
    }

    @Override
    public String addTransaction(Transaction transaction) {
        synchronized (transactions) {
            transactions.put(transaction.getId(), transaction);
        }
        scheduleIdle();
        return transaction.getId();
    }

    @Override
    public void removeTransaction(String transactionId) {
        synchronized (transactions) {
            transactions.remove(transactionId);
        }
    }

    @Override
    public void setDelayEnable(boolean delay) {
        this.delay = delay;
        if (!delay) {
            scheduleIdle();
        }
    }

    private void scheduleIdle() {
        final Looper main = Looper.getMainLooper();
        if (main == null) {
            runIdleWork();
            return;
        }
        synchronized (this) {
            if (idleHandlerAdded) {
                return;
            }
            idleHandlerAdded = true;
        }
        new android.os.Handler(main).post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        synchronized (TaskScheduleServiceImpl.this) {
                            idleHandlerAdded = false;
                        }
                        runIdleWork();
                        return false;
                    }
                });
            }
        });
    }

    private void runIdleWork() {
        if (delay) {
            return;
        }
        List<Runnable> work = new ArrayList<Runnable>();
        synchronized (transactions) {
            work.addAll(transactions.values());
            transactions.clear();
        }
        List<IdleTask> tasks;
        synchronized (idleTasks) {
            tasks = new ArrayList<IdleTask>(idleTasks);
            idleTasks.clear();
        }
        Collections.sort(tasks, new Comparator<IdleTask>() {
            @Override
            public int compare(IdleTask a, IdleTask b) {
                return b.priority - a.priority;
            }
        });
        for (Runnable transaction : work) {
            acquireExecutor(ScheduleType.NORMAL).execute(named(transaction, "transaction"));
        }
        for (IdleTask task : tasks) {
            acquireExecutor(ScheduleType.NORMAL).execute(named(task.task, task.name));
        }
    }
}
