package com.ali.user.mobile.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Log of the account and login module: every line goes to the framework's trace log under the
 * module's tag prefix.
 */
public class AliUserLog {

    private static final String PREFIX = "aliuser.";

    private static TraceLogger logger() {
        return LoggerFactory.getTraceLogger();
    }

    public static void d(String tag, String msg) {
        logger().debug(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        logger().info(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        logger().warn(PREFIX + tag, msg);
    }

    public static void w(String tag, Throwable t) {
        logger().warn(PREFIX + tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        logger().warn(PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        logger().error(PREFIX + tag, msg);
    }

    public static void e(String tag, Throwable t) {
        logger().error(PREFIX + tag, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        logger().error(PREFIX + tag, msg, t);
    }

    /** A failure at a monitor point, for the framework's monitor log. */
    public static void monitor(ExceptionID exceptionId, String msg) {
        LoggerFactory.getMonitorLogger().exception(exceptionId, new RuntimeException(msg));
    }
}
