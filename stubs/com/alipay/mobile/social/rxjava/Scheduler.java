/*
 * Stand-in for the part of RxJava 2 that the social modules carry under their own package
 * (com.alipay.mobile.social.rxjava), written from its callers: create, map, doOnNext,
 * debounce, throttleFirst, subscribeOn, observeOn and subscribe, with executor, io, single and
 * main-thread schedulers. Callbacks declare no checked exceptions, as the callers use them.
 */
package com.alipay.mobile.social.rxjava;

import com.alipay.mobile.social.rxjava.disposables.Disposable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs tasks on some thread, now or after a delay. */
public abstract class Scheduler {
    /** The one timer thread that waits out the delays; the work then goes to the scheduler's thread. */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RxSocialTimer");
            t.setDaemon(true);
            return t;
        }
    });

    /** Runs the task on this scheduler's thread. */
    protected abstract void execute(Runnable run);

    public Disposable scheduleDirect(Runnable run) {
        return scheduleDirect(run, 0L, TimeUnit.MILLISECONDS);
    }

    public Disposable scheduleDirect(final Runnable run, long delay, TimeUnit unit) {
        final TaskDisposable task = new TaskDisposable(run);
        if (delay <= 0) {
            execute(task);
        } else {
            TIMER.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!task.isDisposed()) {
                        execute(task);
                    }
                }
            }, delay, unit);
        }
        return task;
    }

    static final class TaskDisposable implements Runnable, Disposable {
        private final Runnable run;
        private final AtomicBoolean disposed = new AtomicBoolean();

        TaskDisposable(Runnable run) {
            this.run = run;
        }

        @Override
        public void run() {
            if (!disposed.get()) {
                run.run();
            }
        }

        @Override
        public void dispose() {
            disposed.set(true);
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
