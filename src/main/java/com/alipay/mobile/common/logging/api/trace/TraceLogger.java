package com.alipay.mobile.common.logging.api.trace;

/**
 * The trace log: a line per call, under a tag, at one of the usual levels.
 */
public interface TraceLogger {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable t);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg);

    void error(String tag, Throwable t);

    void error(String tag, String msg, Throwable t);

    void print(String tag, String msg);

    void print(String tag, Throwable t);
}
