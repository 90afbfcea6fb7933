/*
 * Wraps the platform TraceLogger and prefixes every tag with "sync_", so the tag "NetInfoHelper"
 * is logged as "sync_NetInfoHelper". The logger is fetched lazily on the first call of any level
 * method and reused afterwards.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class LogUtils {
    private static final String PRETAG = "sync_";
    /**
     * volatile so a logger stored by one thread is visible to the others; several threads racing
     * on the first call may each fetch and store it.
     */
    private static volatile TraceLogger traceLogger;

    /**
     * Unconditionally replaces the field with the factory's current logger; the level methods call
     * it only while the field is null.
     */
    private static void checkTraceLogger() {
        traceLogger = LoggerFactory.getTraceLogger();
    }

    public static void d(String tag, String msg) {
        if (traceLogger == null) {
            checkTraceLogger();
        }
        traceLogger.debug(PRETAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        if (traceLogger == null) {
            checkTraceLogger();
        }
        traceLogger.error(PRETAG + tag, msg);
    }

    /**
     * Same as the two-argument form, but also hands the throwable to the logger.
     */
    public static void e(String tag, String msg, Throwable t) {
        if (traceLogger == null) {
            checkTraceLogger();
        }
        traceLogger.error(PRETAG + tag, msg, t);

    }

    public static void i(String tag, String msg) {
        if (traceLogger == null) {
            checkTraceLogger();
        }
        traceLogger.info(PRETAG + tag, msg);
    }

    public static void v(String tag, String msg) {
        if (traceLogger == null) {
            checkTraceLogger();
        }
        traceLogger.verbose(PRETAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        if (traceLogger == null) {
            checkTraceLogger();
        }
        traceLogger.warn(PRETAG + tag, msg);
    }
}
