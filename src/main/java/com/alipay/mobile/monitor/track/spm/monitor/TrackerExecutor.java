package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.monitor.track.spm.SpmLogCator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs committed trackers (a click or exposure to write) one after another on a background
 * thread, so logging never holds up the caller.
 */
public class TrackerExecutor {

    private static final String TAG = "TrackerExecutor";

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public void commitTracker(Runnable tracker) {
        commitTracker(tracker, 0);
    }

    /** Runs the tracker after delayMillis. */
    public void commitTracker(final Runnable tracker, long delayMillis) {
        if (tracker == null) {
            return;
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    tracker.run();
                } catch (Throwable t) {
                    SpmLogCator.error(TAG, "tracker failed: " + t);
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
