package com.alipay.mobile.common.transport.utils;

/** The transport's log: lines go to the common log (android.util.Log). */
public class LogCatUtil {

    public static void debug(String tag, String msg) {
        com.alipay.mobile.common.utils.LogCatUtil.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        com.alipay.mobile.common.utils.LogCatUtil.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        com.alipay.mobile.common.utils.LogCatUtil.warn(tag, msg);
    }

    public static void warn(String tag, Throwable t) {
        com.alipay.mobile.common.utils.LogCatUtil.warn(tag, t);
    }

    public static void error(String tag, String msg) {
        com.alipay.mobile.common.utils.LogCatUtil.error(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        com.alipay.mobile.common.utils.LogCatUtil.error(tag, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        com.alipay.mobile.common.utils.LogCatUtil.error(tag, msg, t);
    }
}
