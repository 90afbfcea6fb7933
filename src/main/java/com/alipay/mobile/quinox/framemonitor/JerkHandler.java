/*
 * Holds the process-wide switch for jerk monitoring and its stop path. A JerkStartRunnable starts
 * monitoring, caches the enabled flag and registers an ActivityResumeReceiver; when the
 * activity-resume broadcast arrives, the receiver calls stopJerkWatch2(), which on the main thread
 * detaches the JerkMonitor from main-looper message logging, stops sampling, resets its timing
 * fields and, if startup took over 5 seconds, queues a long-startup report. The started, monitor
 * and receiver fields are shared with JerkStartRunnable.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.framemonitor.cpu.CpuInfo;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * 卡顿监控的启停入口
 */
public final class JerkHandler {

    /**
     * Lazily created singleton, which the receiver uses to reach the same handler that started
     * monitoring.
     */
    public static final class SingletonHolder {
        public static final JerkHandler INSTANCE = new JerkHandler();
    }

    /**
     * Registered by JerkStartRunnable; null when nothing is registered.
     */
    ActivityResumeReceiver receiver = null;
    JerkMonitor monitor;
    /**
     * True from a completed start until the next stop.
     */
    boolean started = false;

    private JerkHandler() {

    }

    /**
     * Runs inline when already on the main thread, otherwise posts to the main handler, so the
     * runnable may run later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            LauncherApplicationWrapper.getInstance().getMainHandler().post(runnable);
        }
    }

    /**
     * Null until a non-null context has been seen; after that the value stays fixed for the
     * process.
     */
    private Boolean enabled = null;

    /**
     * 页面 resume 时，调用该方法
     */

    public final void stopJerkWatch2(final Context context) {
        TraceLogger.d("JerkHandler", "stopJerkWatch() called");
        // Acts only when SystemUtil.isUIEntryLaunch(context) is true. The enabled checks pass
        // null, so they pass only if the start path already cached the flag; the check repeats
        // inside the posted runnable because it may run later.
        if (SystemUtil.isUIEntryLaunch(context)) {
            if (!isJerkMonitorEnabled(null)) {
                TraceLogger.d("JerkHandler", "enableJerkMonitor: " + isJerkMonitorEnabled(null));
                return;
            }

            runOnMainThread(new Runnable() {
                @Override public void run() {
                    if (!isJerkMonitorEnabled(null)) {
                        return;
                    }

                    if (!started) {
                        TraceLogger.i("JerkHandler", "already stopped");
                        return;
                    }

                    if (monitor != null) {
                        JerkMonitor jerkMonitor = monitor;
                        TraceLogger.d("JerkMonitor", "stop");
                        if (!jerkMonitor.started) {
                            TraceLogger.w("JerkMonitor", "already stopped");
                        } else {
                            jerkMonitor.started = false;
                            MainLooperLoggerProxy proxy = jerkMonitor.loggerProxy;
                            if (proxy.looperLogger != null && proxy.removeMessageLoggingMethod != null) {
                                try {
                                    // Removes the monitor from the main looper's message logging
                                    // through the reflected method held by the proxy; skipped if
                                    // either reflected piece is missing.
                                    proxy.removeMessageLoggingMethod.invoke(proxy.looperLogger, jerkMonitor);
                                } catch (Throwable e) {
                                    TraceLogger.e("MainLooperLoggerProxy", "fail addMessageLogging " + jerkMonitor, e);
                                }
                                TraceLogger.d("MainLooperLoggerProxy",
                                        "removeMessageLogging() called with: logger = [" + jerkMonitor + "]");
                            }
                            // Stops sampling and clears the start times so a later start does not
                            // reuse the old block start.
                            jerkMonitor.stopSampling();
                            jerkMonitor.startTimestamp = 0;
                            jerkMonitor.detector.startTime = 0;
                            jerkMonitor.inDispatch = false;
                            long startupCost = SystemClock.elapsedRealtime() - jerkMonitor.startElapsed;
                            // Measured in elapsed real time since start; above 5000 ms the CPU
                            // usage since the baseline is reported as a long startup.
                            if (startupCost > 5000) {
                                CpuInfo cpuInfo = jerkMonitor.cpuSampler.getLatestUsage();
                                AsyncTaskExecutor.getInstance()
                                        .execute(new JerkMonitor.LongStartupReportTask(startupCost, cpuInfo),
                                                "report-long-startup");
                            }
                        }
                        // Dropped so the next start builds a fresh JerkMonitor.
                        monitor = null;
                    }

                    if (receiver != null) {
                        LocalBroadcastManager.getInstance(null).unregisterReceiver(receiver);
                        receiver = null;
                    }

                    started = false;
                }
            });
        }
    }

    public final boolean isJerkMonitorEnabled(@Nullable Context context) {
        // Reads enable_quinox_jerk_monitor from the default shared preferences once, defaulting to
        // false; with no cached value and a null context it returns false without caching
        // anything.
        if (enabled == null) {
            if (context == null) {
                return false;
            }

            enabled = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context)
                    .getBoolean("enable_quinox_jerk_monitor", false);

            TraceLogger.i("JerkHandler", "jerk monitor enabled = " + enabled);
        }

        return enabled;
    }

    @SuppressWarnings("NullableProblems")
    static final class ActivityResumeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            TraceLogger.i("JerkHandler", "received broadcast: " + action);

            // Stops on the first activity resume and unregisters itself, so later resumes are
            // ignored.
            if ("com.alipay.mobile.framework.ACTIVITY_RESUME".equals(action)) {
                SingletonHolder.INSTANCE.stopJerkWatch2(context);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    }

    static final class ApplicationContextWrapper extends ContextWrapper {
        private Application application;

        private ApplicationContextWrapper(Application base) {
            super(base);
            application = base;
        }

        /**
         * Walks getApplicationContext() until it reaches an Application and wraps it; throws
         * IllegalStateException if the chain reaches null.
         */
        static ApplicationContextWrapper wrap(Context context) {
            Context current = context;
            while (current != null && !(current instanceof Application)) {
                current = current.getApplicationContext();
            }

            if (current != null) {
                return new ApplicationContextWrapper((Application) current);
            }
            throw new IllegalStateException("context is not application: " + context);
        }

        /**
         * Returns the wrapped Application, so anything asking this wrapper for its application
         * context gets the Application itself.
         */
        @Override
        public final Context getApplicationContext() {
            return application;
        }
    }
}
