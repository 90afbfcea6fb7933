package com.belrovia.wealth.stock.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log helper of the stock module. Every method puts tag2 (the module mark, e.g. "[stock]") directly
 * before msg and logs the result under tag1 through the trace logger. The one-letter methods are
 * the short forms: a info, b and d debug, c and e error.
 */
public class Logger {

    public static void debug(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().debug(tag1, tag2 + msg);
    }

    public static void info(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().info(tag1, tag2 + msg);
    }

    public static void warn(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().warn(tag1, tag2 + msg);
    }

    public static void error(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().error(tag1, tag2 + msg);
    }

    public static void log(String tag1, String tag2, String msg) {
        debug(tag1, tag2, msg);
    }

    public static void exception(String tag1, String tag2, String msg) {
        error(tag1, tag2, msg);
    }

    public static void a(String tag1, String tag2, String msg) {
        info(tag1, tag2, msg);
    }

    public static void b(String tag1, String tag2, String msg) {
        debug(tag1, tag2, msg);
    }

    public static void c(String tag1, String tag2, String msg) {
        error(tag1, tag2, msg);
    }

    public static void d(String tag1, String tag2, String msg) {
        debug(tag1, tag2, msg);
    }

    public static void e(String tag1, String tag2, String msg) {
        error(tag1, tag2, msg);
    }
}
