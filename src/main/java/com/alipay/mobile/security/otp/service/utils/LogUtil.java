package com.alipay.mobile.security.otp.service.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The trace log of the OTP (dynamic code) service; KEY_BIZ_PREFIX marks its business lines. */
public final class LogUtil {

    public static final String KEY_BIZ_PREFIX = "[otp-biz] ";

    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
