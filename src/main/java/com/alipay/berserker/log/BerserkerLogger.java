package com.alipay.berserker.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/** The preload module's log, written to the trace log under a "Berserker." tag. */
public class BerserkerLogger {
    private static final String PREFIX = "Berserker.";
    private static final BerserkerLogger INSTANCE = new BerserkerLogger();

    public static BerserkerLogger getInstance() {
        return INSTANCE;
    }

    private TraceLogger log() {
        return LoggerFactory.getTraceLogger();
    }

    public void i(String tag, String msg) {
        log().info(PREFIX + tag, msg);
    }

    public void w(String tag, Throwable t) {
        log().warn(PREFIX + tag, t);
    }

    public void warn(String tag, String msg) {
        log().warn(PREFIX + tag, msg);
    }

    public void e(String tag, String msg) {
        log().error(PREFIX + tag, msg);
    }

    public void e(String tag, String msg, Throwable t) {
        log().error(PREFIX + tag, msg, t);
    }
}
