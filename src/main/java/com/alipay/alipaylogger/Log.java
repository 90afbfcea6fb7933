package com.alipay.alipaylogger;

/** A module's log: lines go to the trace logger (android.util.Log). */
public class Log {

    public static void v(String tag, String msg) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().warn(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        com.alipay.mobile.common.logging.api.LoggerFactory.getTraceLogger().error(tag, msg, tr);
    }
}
