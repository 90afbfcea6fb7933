package com.alipay.mobile.onsitepaystatic;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * On-site pay's log. While the pay code page starts (setUseCache(true)) the lines are kept in
 * memory so that logging does not slow the start; setUseCache(false) writes them out to the trace
 * log, and later lines go there at once.
 */
public class CachedLogger {
    private static final int DEBUG = 0;
    private static final int INFO = 1;
    private static final int WARN = 2;
    private static final int ERROR = 3;

    private static final List<Object[]> cache = new ArrayList<Object[]>();
    private static boolean useCache;

    public static synchronized void setUseCache(boolean use) {
        useCache = use;
        if (!use) {
            for (Object[] line : cache) {
                write((Integer) line[0], (String) line[1], (String) line[2], (Throwable) line[3]);
            }
            cache.clear();
        }
    }

    public static void debug(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(ERROR, tag, msg, t);
    }

    private static synchronized void log(int level, String tag, String msg, Throwable t) {
        if (useCache) {
            cache.add(new Object[]{level, tag, msg, t});
        } else {
            write(level, tag, msg, t);
        }
    }

    private static void write(int level, String tag, String msg, Throwable t) {
        switch (level) {
            case DEBUG:
                LoggerFactory.getTraceLogger().debug(tag, msg);
                break;
            case INFO:
                LoggerFactory.getTraceLogger().info(tag, msg);
                break;
            case WARN:
                LoggerFactory.getTraceLogger().warn(tag, msg);
                break;
            default:
                if (t != null) {
                    LoggerFactory.getTraceLogger().error(tag, msg, t);
                } else {
                    LoggerFactory.getTraceLogger().error(tag, msg);
                }
                break;
        }
    }
}
