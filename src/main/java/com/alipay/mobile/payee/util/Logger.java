package com.alipay.mobile.payee.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The payee pages' trace log, tagged with the class that logs. */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public static Logger of(Class<?> cls) {
        return getLogger(cls);
    }

    public void log(String msg) {
        debug(msg);
    }

    public void debug(String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public void warn(String where, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, where + " " + msg);
    }

    public void error(String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag, msg, e);
    }
}
