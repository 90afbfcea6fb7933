package com.alipay.security.mobile.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The performance lines of the authenticator's operations, in the trace log. */
public class LogCollect {

    public static void logPf(String operation, String result) {
        LoggerFactory.getTraceLogger().info("LogCollect", operation + ": " + result);
    }
}
