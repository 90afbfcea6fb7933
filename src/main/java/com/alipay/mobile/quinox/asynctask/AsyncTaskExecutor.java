package com.alipay.mobile.quinox.asynctask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start-up code's background threads: a pool for parallel tasks, one thread for tasks that
 * must run in order, and a scheduler for delayed ones. pauseAll holds back the tasks handed in
 * until resumeAll (the start pauses background work while the first screen is drawn).
 */
public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor sInstance = new AsyncTaskExecutor();

    private final ExecutorService mParallel = Executors.newCachedThreadPool(factory("AsyncTask"));
    private final ExecutorService mSerial = Executors.newSingleThreadExecutor(factory("AsyncTaskSerial"));
    private final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(2, factory("AsyncTaskTimer"));
    private final List<Runnable> mPaused = new ArrayList<Runnable>();
    private boolean mPausing;

    public static AsyncTaskExecutor getInstance() {
        return sInstance;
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

    private boolean hold(Runnable task) {
        synchronized (mPaused) {
            if (mPausing) {
                mPaused.add(task);
                return true;
            }
            return false;
        }
    }

    public void execute(Runnable task) {
        execute(task, null);
    }

    public void execute(final Runnable task, String name) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                mParallel.execute(task);
            }
        };
        if (!hold(run)) {
            run.run();
        }
    }

    public void executeSerially(final Runnable task, String name) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                mSerial.execute(task);
            }
        };
        if (!hold(run)) {
            run.run();
        }
    }

    public ScheduledFuture<?> schedule(final Runnable task, String name, long delay, TimeUnit unit) {
        return mScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                execute(task, null);
            }
        }, delay, unit);
    }

    /** Runs the task once, delayMillis from now, on the timer thread. */
    public ScheduledFuture<?> scheduleTimer(Runnable task, String name, long delayMillis) {
        return mScheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void pauseAll() {
        synchronized (mPaused) {
            mPausing = true;
        }
    }

    public void resumeAll() {
        List<Runnable> held;
        synchronized (mPaused) {
            mPausing = false;
            held = new ArrayList<Runnable>(mPaused);
            mPaused.clear();
        }
        for (Runnable run : held) {
            run.run();
        }
    }

    /** In a scene that needs the CPU (enable), tasks handed in wait; leaving it runs them. */
    public static void setDelayEnable(boolean enable) {
        if (enable) {
            sInstance.pauseAll();
        } else {
            sInstance.resumeAll();
        }
    }
}
