package com.alipay.mobile.alipassapp.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * The card wallet's logger: each class gets one under its simple name as tag, and its lines go to
 * the trace log.
 */
public final class AppLogger {

    private final String tag;

    private AppLogger(String tag) {
        this.tag = tag;
    }

    public static AppLogger getLogger(Class<?> cls) {
        return new AppLogger(cls.getSimpleName());
    }

    public void log(String msg) {
        trace().verbose(tag, msg);
    }

    public void debug(String msg) {
        trace().debug(tag, msg);
    }

    public void info(String msg) {
        trace().info(tag, msg);
    }

    public void warn(String msg) {
        trace().warn(tag, msg);
    }

    public void error(String msg) {
        trace().error(tag, msg);
    }

    private static TraceLogger trace() {
        return LoggerFactory.getTraceLogger();
    }
}
