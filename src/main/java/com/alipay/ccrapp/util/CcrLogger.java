package com.alipay.ccrapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The credit card repayment pages' trace log: each line is the page's step mark, then the message. */
public class CcrLogger {
    public static void log(String tag, String step, String msg) {
        LoggerFactory.getTraceLogger().info(tag, step + " " + msg);
    }

    public static void info(String tag, String step, String msg) {
        LoggerFactory.getTraceLogger().info(tag, step + " " + msg);
    }

    public static void debug(String tag, String step, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, step + " " + msg);
    }

    /** A step the user took (entering the module ...). */
    public static void logEvent(String tag, String step, String msg) {
        LoggerFactory.getTraceLogger().info(tag, step + " " + msg);
    }
}
