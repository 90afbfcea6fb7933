package com.android.mobile.tradeplugin.activity.mrtc.apprtc;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The call page's crash handler: logs the crash. A main-thread crash goes on to the previous
 * default handler (or ends the process); a crash on any other thread closes the page.
 */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public UnhandledExceptionHandler(Activity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // An earlier call page's handler is skipped, so the chain does not hold old pages.
        this.previous = current instanceof UnhandledExceptionHandler
            ? ((UnhandledExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LoggerFactory.getTraceLogger().error("UnhandledExceptionHandler", "uncaught on " + thread.getName(), e);
        if (thread == Looper.getMainLooper().getThread()) {
            if (previous != null) {
                previous.uncaughtException(thread, e);
                return;
            }
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
        activity.finish();
    }
}
