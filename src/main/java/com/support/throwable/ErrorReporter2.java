package com.support.throwable;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Reports an error that the code caught and went on from: it goes to the error log. */
public class ErrorReporter2 {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable t) {
        if (t != null) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
    }
}
