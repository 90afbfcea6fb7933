package com.alipay.mobile.framework.pipeline;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Takes over the work handed to the pausable pools (PausableThreadPoolExecutor,
 * PausableScheduledThreadPool) once it is set on them: each call gets the task first.
 */
public interface IDispatchManager {

    /** True when the task was taken; false lets the pool run it itself. */
    boolean onDispatch(Runnable runnable);

    ScheduledFuture<?> onScheduleAtFixedDispatch(Runnable runnable, long initialDelay, long period, TimeUnit timeunit);

    <V> ScheduledFuture<V> onScheduleCallableDispatch(Callable<V> callable, long delay, TimeUnit timeunit);

    ScheduledFuture<?> onScheduleRunnableDispatch(Runnable runnable, long delay, TimeUnit timeunit);
}
