/*
 * Starts jerk monitoring for a JerkHandler: checks and caches the enabled flag with the given
 * context, creates the JerkMonitor if needed, attaches it to main-looper message logging, records
 * the start time, and registers the receiver whose activity-resume broadcast triggers the stop
 * path.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.quinox.utils.TraceLogger;

public final class JerkStartRunnable implements Runnable {
    final JerkHandler handler;
    final Context context;

    public JerkStartRunnable(JerkHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }


    @Override
    public final void run() {
        // Passing the context here is what caches the enabled flag that stopJerkWatch2() later
        // reads with a null context.
        if (!handler.isJerkMonitorEnabled(context)) {
            return;
        }

        if (handler.started) {
            TraceLogger.w("JerkHandler", "already started");
            return;
        }

        if (handler.monitor == null) {
            handler.monitor = new JerkMonitor();
        }
        JerkMonitor monitor = handler.monitor;
        TraceLogger.d("JerkMonitor", "start");
        // A monitor still marked started is only reattached to message logging; its start time and
        // CPU baseline are kept.
        if (monitor.started) {
            TraceLogger.w("JerkMonitor", "already started");
            monitor.loggerProxy.addMessageLogging(monitor);
        } else {
            monitor.started = true;
            // Clearing the baseline makes the next CPU sample the new reference for
            // getLatestUsage().
            monitor.cpuSampler.baseline = null;
            monitor.loggerProxy.addMessageLogging(monitor);
            monitor.startElapsed = SystemClock.elapsedRealtime();
        }

        if (handler.receiver == null) {
            handler.receiver = new JerkHandler.ActivityResumeReceiver();
            IntentFilter filter = new IntentFilter("com.alipay.mobile.framework.ACTIVITY_RESUME");
            // The broadcast manager is obtained through a wrapper whose application context is the
            // Application itself.
            JerkHandler.ApplicationContextWrapper contextWrapper = JerkHandler.ApplicationContextWrapper.wrap(context);
            LocalBroadcastManager.getInstance(contextWrapper).registerReceiver(handler.receiver, filter);
        }

        handler.started = true;
    }
}
