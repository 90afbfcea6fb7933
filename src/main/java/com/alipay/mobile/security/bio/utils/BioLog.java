package com.alipay.mobile.security.bio.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Log of the biometrics modules (face, id-card capture): lines go to the framework's trace log,
 * under the given tag or the module's own.
 */
public class BioLog {

    public static final String TAG = "BioLog";

    private static TraceLogger logger() {
        return LoggerFactory.getTraceLogger();
    }

    public static void d(String msg) {
        logger().debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        logger().debug(tag, msg);
    }

    public static void i(String msg) {
        logger().info(TAG, msg);
    }

    public static void i(String tag, String msg) {
        logger().info(tag, msg);
    }

    public static void w(String msg) {
        logger().warn(TAG, msg);
    }

    public static void w(String tag, String msg) {
        logger().warn(tag, msg);
    }

    public static void w(Throwable t) {
        logger().warn(TAG, t);
    }

    public static void e(String msg) {
        logger().error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        logger().error(tag, msg);
    }

    public static void e(Throwable t) {
        logger().error(TAG, t);
    }

    public static void e(String tag, Throwable t) {
        logger().error(tag, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        logger().error(tag, msg, t);
    }
}
