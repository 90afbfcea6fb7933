package com.android.mobile.tradeplugin.activity.mrtc.apprtc;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The call page's handler of a crash on any thread: logs it and closes the page. */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public UnhandledExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LoggerFactory.getTraceLogger().error("UnhandledExceptionHandler", "uncaught on " + thread.getName(), e);
        activity.finish();
    }
}
