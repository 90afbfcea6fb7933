package com.alipay.mobile.framework.pipeline;

import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A scheduled pool whose tasks hold back while background work is paused; with a dispatch
 * manager set, the manager schedules the tasks.
 */
public class PausableScheduledThreadPool extends ScheduledThreadPoolExecutor {

    private static final PauseGate sGate = new PauseGate();
    private static volatile IDispatchManager sDispatchManager;

    public PausableScheduledThreadPool(int corePoolSize) {
        super(corePoolSize);
    }

    public static void pause() {
        sGate.pause();
    }

    public static void resume() {
        sGate.resume();
    }

    public static void setAwaitTime(int awaitTime) {
        sGate.setAwaitTime(awaitTime);
    }

    public static void setDispatchManager(IDispatchManager dispatchManager) {
        sDispatchManager = dispatchManager;
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        IDispatchManager manager = sDispatchManager;
        if (manager != null) {
            return manager.onScheduleRunnableDispatch(command, delay, unit);
        }
        return super.schedule(command, delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        IDispatchManager manager = sDispatchManager;
        if (manager != null) {
            return manager.onScheduleCallableDispatch(callable, delay, unit);
        }
        return super.schedule(callable, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        IDispatchManager manager = sDispatchManager;
        if (manager != null) {
            return manager.onScheduleAtFixedDispatch(command, initialDelay, period, unit);
        }
        return super.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        sGate.await();
        AnalysedRunnableManager.onRunnableStart(r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        AnalysedRunnableManager.onRunnableEnd(r);
        super.afterExecute(r, t);
    }
}
