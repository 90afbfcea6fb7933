/*
 * Wraps the shared trace logger with a per-class or per-name tag of the form
 * "[offlinecode.unify-Name]". Each getLogger call creates a new instance.
 */
package com.alipay.android.phone.offlinepay.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class Logger {

    private final static String LOG_TAG_PREFIX = "[offlinecode.unify-%s]";
    private String TAG;

    private Logger(Class<?> clazz) {
        // Tags with the class's simple name, so a class Foo logs as "[offlinecode.unify-Foo]".
        TAG = String.format(LOG_TAG_PREFIX, clazz.getSimpleName());
    }

    private Logger(String tag) {
        TAG = String.format(LOG_TAG_PREFIX, tag);
    }

    public static Logger getLogger(Class<?> clss) {
        return new Logger(clss);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    /**
     * d logs at info level, the same as i.
     */
    public void d(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }

    public void e(String message) {
        LoggerFactory.getTraceLogger().error(TAG, message);
    }

    public void e(Throwable e) {
        LoggerFactory.getTraceLogger().error(TAG, e);
    }

    public void i(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }

}
