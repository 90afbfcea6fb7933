package com.alipay.android.phone.wear.common.task;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The wear modules' threads: background work on a small pool of worker threads, UI work posted to
 * the main thread, and AbsTask jobs that do both.
 */
public final class TaskController {

    private static final String TAG = "TaskController";

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wear-task-" + count.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    };

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(THREAD_FACTORY);
    private static Handler mainHandler;

    private TaskController() {
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static ThreadFactory getThreadFactory() {
        return THREAD_FACTORY;
    }

    /** Runs the runnable on a worker thread. */
    public static void run(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    /** Posts the runnable to the main thread. */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            mainHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler().postDelayed(runnable, delayMillis);
        }
    }

    /** Runs the runnable now when on the main thread, else posts it there. */
    public static void autoPost(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** Starts the task: its background part on a worker thread, its callbacks on the main thread. */
    public static <T> AbsTask<T> start(final AbsTask<T> task) {
        if (task == null) {
            return null;
        }
        task.onWaiting();
        run(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                if (!task.isCancelled()) {
                    try {
                        result = task.doBackground();
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                final T finalResult = result;
                final Throwable finalError = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (task.isCancelled()) {
                                task.onCancelled();
                            } else if (finalError != null) {
                                LoggerFactory.getTraceLogger().warn(TAG, finalError);
                                task.onError(finalError, false);
                            } else {
                                try {
                                    task.onSuccess(finalResult);
                                } catch (Throwable t) {
                                    LoggerFactory.getTraceLogger().warn(TAG, t);
                                    task.onError(t, true);
                                }
                            }
                        } finally {
                            task.onFinished();
                        }
                    }
                });
            }
        });
        return task;
    }
}
