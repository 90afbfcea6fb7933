/*
 * Runs sample() repeatedly on MonitorLooper's handler while started. start() posts the task after
 * threshold milliseconds; each run calls sample() and, if still running, reposts itself, so the
 * real period is threshold plus the sampling cost. start(), stop() and the repost step share this
 * object's monitor.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.SystemClock;
import android.support.annotation.CallSuper;

import com.alipay.mobile.quinox.framemonitor.tool.MonitorLooper;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class PeriodicSampler {

    protected AtomicBoolean running = new AtomicBoolean(false);

    private Runnable sampleTask = new Runnable() {
        @Override
        public final void run() {
            long start = SystemClock.elapsedRealtime();
            sample();
            long cost = SystemClock.elapsedRealtime() - start;
            TraceLogger.d("JerkMonitor", PeriodicSampler.this.getClass().getName() + ".doSample cost " + cost);

            // Holding the same lock as stop() means either stop() sees the new post and removes
            // it, or this run sees running as false and does not repost.
            synchronized (PeriodicSampler.this) {
                if (running.get()) {
                    MonitorLooper.getHandler().removeCallbacks(this);
                    MonitorLooper.getHandler().postDelayed(this, threshold);
                }
            }
        }
    };

    protected long threshold;

    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public PeriodicSampler(long defaultTimeout) {
        // A zero interval falls back to 1000 ms.
        if (0 == defaultTimeout) {
            defaultTimeout = 1 * 1000;
        }

        this.threshold = defaultTimeout;
        TraceLogger.d("JerkMonitor", getClass().getSimpleName() + " sample interval: " + this.threshold);
    }

    @CallSuper
    public synchronized void start() {
        if (!running.get()) {
            running.set(true);
            // Removing before posting keeps at most one pending task.
            MonitorLooper.getHandler().removeCallbacks(sampleTask);
            MonitorLooper.getHandler().postDelayed(sampleTask, threshold);
        }
    }

    public synchronized void stop() {
        if (running.get()) {
            running.set(false);
            MonitorLooper.getHandler().removeCallbacks(sampleTask);
        }
    }

    /**
     * Runs on the thread behind MonitorLooper's handler once per tick; subclasses collect one
     * sample here.
     */
    abstract void sample();

}
