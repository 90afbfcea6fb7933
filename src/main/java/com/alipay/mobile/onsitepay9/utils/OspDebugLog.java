package com.alipay.mobile.onsitepay9.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The on-site pay pages' debug trace. */
public final class OspDebugLog {
    private static final String TAG = "OspDebug";

    private OspDebugLog() {
    }

    public static void log(String msg) {
        LoggerFactory.getTraceLogger().debug(TAG, msg);
    }

    public static void debug(String msg) {
        log(msg);
    }
}
