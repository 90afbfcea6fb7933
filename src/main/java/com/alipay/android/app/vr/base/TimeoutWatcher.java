/*
 * Main-thread Handler that runs a callback 40 seconds after startTimeout unless cancelTimeout is
 * called first. Cancelling only sets a flag on the pending task, which stays posted and skips its
 * callback when it fires. Starting a new timeout first cancels the previous one.
 */
package com.alipay.android.app.vr.base;

import android.os.Handler;
import android.os.Looper;

public class TimeoutWatcher extends Handler {
    /**
     * Static, so every instance shares this one lock.
     */
    private static final Object lock = new Object();
    private TimeoutTask pendingTask;

    private static final class TimeoutTask implements Runnable {
        final Runnable callback;
        volatile boolean cancelled = false;

        public TimeoutTask(Runnable runnable) {
            this.callback = runnable;
        }

        public final void run() {
            if (!this.cancelled) {
                this.callback.run();
            }
        }
    }

    public TimeoutWatcher() {
        super(Looper.getMainLooper());
    }

    public final void cancelTimeout() {
        synchronized (lock) {
            if (this.pendingTask != null) {
                this.pendingTask.cancelled = true;
            }
        }
    }

    public final void startTimeout(Runnable runnable) {
        cancelTimeout();
        if (runnable != null) {
            synchronized (lock) {
                this.pendingTask = new TimeoutTask(runnable);
            }
            // 40000 ms is 40 seconds; a null runnable only cancels and posts nothing.
            postDelayed(this.pendingTask, 40000L);
        }
    }
}
