package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's pools: one per ScheduleType, sized for its kind of work (URGENT kinds get more
 * threads, IO and RPC a few each), plus a scheduler and the ordered executor. Idle tasks and
 * transactions run on the NORMAL pool once the main thread has nothing left to do.
 */
public class TaskScheduleServiceImpl extends TaskScheduleService {

    private final Map<ScheduleType, ThreadPoolExecutor> mPools = new EnumMap<ScheduleType, ThreadPoolExecutor>(ScheduleType.class);
    private ScheduledThreadPoolExecutor mScheduler;
    private ScheduledThreadPoolExecutor mBizScheduler;
    private ThreadPoolExecutor mOrderedCore;
    private ThreadPoolExecutor mBizPool;
    private OrderedExecutor<String> mOrderedExecutor;
    private final Map<String, Transaction> mTransactions = new LinkedHashMap<String, Transaction>();
    private volatile boolean mDelayEnable;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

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

    private static ThreadPoolExecutor pool(String name, int threads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    @Override
    protected void onCreate(Bundle params) {
        for (ScheduleType type : ScheduleType.values()) {
            int threads;
            switch (type) {
                case URGENT:
                case URGENT_DISPLAY:
                case URGENT_HOME_PAGE:
                    threads = 4;
                    break;
                case NORMAL:
                    threads = 3;
                    break;
                default:
                    threads = 2;
                    break;
            }
            mPools.put(type, pool("TaskSchedule-" + type.name(), threads));
        }
        mScheduler = new ScheduledThreadPoolExecutor(2, factory("TaskSchedule-SCHEDULED"));
        mBizScheduler = new ScheduledThreadPoolExecutor(1, factory("TaskSchedule-BIZ-SCHEDULED"));
        mOrderedCore = pool("TaskSchedule-ORDERED", 2);
        mBizPool = pool("TaskSchedule-BIZ", 2);
        mOrderedExecutor = new OrderedExecutor<String>(mOrderedCore);
    }

    @Override
    protected void onDestroy(Bundle params) {
        for (ThreadPoolExecutor pool : mPools.values()) {
            pool.shutdown();
        }
        mScheduler.shutdown();
        mBizScheduler.shutdown();
        mOrderedCore.shutdown();
        mBizPool.shutdown();
    }

    @Override
    public ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        return mPools.get(type == null ? ScheduleType.NORMAL : type);
    }

    @Override
    public ScheduledThreadPoolExecutor acquireScheduledExecutor() {
        return mScheduler;
    }

    @Override
    public OrderedExecutor<String> acquireOrderedExecutor() {
        return mOrderedExecutor;
    }

    @Override
    public ThreadPoolExecutor getOrderedExecutorCore() {
        return mOrderedCore;
    }

    @Override
    public ThreadPoolExecutor acquireBizSpecificExecutor() {
        return mBizPool;
    }

    @Override
    public ScheduledThreadPoolExecutor acquireBizSpecificScheduledExecutor() {
        return mBizScheduler;
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable task, String name, long delay, TimeUnit unit) {
        return mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                acquireExecutor(ScheduleType.NORMAL).execute(task);
            }
        }, delay, unit);
    }

    @Override
    public void parallelExecute(Runnable task, String name) {
        acquireExecutor(ScheduleType.NORMAL).execute(task);
    }

    @Override
    public void addIdleTask(Runnable task) {
        addIdleTask(task, null, 0);
    }

    @Override
    public void addIdleTask(final Runnable task, String name, int weight) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (mDelayEnable) {
                            // a CPU-hungry scene runs: wait for the next idle time
                            return true;
                        }
                        acquireExecutor(ScheduleType.NORMAL).execute(task);
                        return false;
                    }
                });
            }
        });
    }

    @Override
    public String addTransaction(final Transaction transaction) {
        final String id = transaction.getId();
        synchronized (mTransactions) {
            mTransactions.put(id, transaction);
        }
        addIdleTask(new Runnable() {
            @Override
            public void run() {
                Transaction t;
                synchronized (mTransactions) {
                    t = mTransactions.remove(id);
                }
                if (t != null) {
                    t.run();
                }
            }
        }, "transaction", 0);
        return id;
    }

    @Override
    public void removeTransaction(String id) {
        synchronized (mTransactions) {
            mTransactions.remove(id);
        }
    }

    @Override
    public void setDelayEnable(boolean enable) {
        mDelayEnable = enable;
    }
}
