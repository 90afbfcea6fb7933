package com.alipay.mobile.bqcscanservice;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * The scan modules' log: each line goes to the framework's trace log under its tag.
 */
public class Logger {

    private static TraceLogger trace() {
        return LoggerFactory.getTraceLogger();
    }

    public static void d(String tag, String msg) {
        trace().debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        trace().info(tag, msg);
    }

    public static void w(String tag, String msg) {
        trace().warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        trace().error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        trace().error(tag, msg, t);
    }

    /** Performance lines: printed whatever the log level. */
    public static void p(String tag, String msg) {
        trace().print(tag, msg);
    }
}
