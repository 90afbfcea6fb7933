package com.alipay.mobile.citycard.crash;

import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Logs an uncaught exception under the city card's tag before the handler that was in place
 * before handles it as it would have.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CityCard/CrashHandler";
    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** Puts the handler in place once; later calls leave it as it is. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogCatLog.e(TAG, "uncaught exception in " + thread.getName());
        LogCatLog.e(TAG, throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
