package com.alipay.security.mobile.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Logs the result of the biometric operation under way, for the business's log. */
public class BioBizLogger {

    private static final BioBizLogger INSTANCE = new BioBizLogger();

    /** The logger (the context is not needed). */
    public static BioBizLogger getInstance(Object context) {
        return INSTANCE;
    }

    public synchronized void setResult(String result, String extendCode) {
        LoggerFactory.getTraceLogger().info("BioBizLogger", result + " " + extendCode);
    }
}
