package com.alipay.mobile.securitycommon.aliauth.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The auto-login's trace log. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
