package com.alipay.android.phone.businesscommon.advertisement.util;

/**
 * The ad module's debug log, through LogUtil2 (tag of the module).
 */
public final class AdLogger {

    private AdLogger() {
    }

    public static void logDebug(String msg) {
        LogUtil2.logMessage(msg);
    }

    public static void logException(Throwable throwable) {
        LogUtil2.logThrowable(throwable);
    }
}
