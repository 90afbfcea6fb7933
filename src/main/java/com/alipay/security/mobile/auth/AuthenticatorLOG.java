package com.alipay.security.mobile.auth;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log of the authenticator modules (fingerprint, device unlock, IoT authentication): lines go to
 * the framework's trace log under the module's tags.
 */
public class AuthenticatorLOG {

    public static final String TAG = "AuthenticatorLOG";
    public static final String FP_TAG = "FINGERPRINT";
    public static final String UNLOCK_TAG = "AUTH_UNLOCK";

    public static void debug(String msg) {
        LoggerFactory.getTraceLogger().debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void fpInfo(String msg) {
        LoggerFactory.getTraceLogger().info(FP_TAG, msg);
    }

    public static void log_unlock(String msg) {
        LoggerFactory.getTraceLogger().info(UNLOCK_TAG, msg);
    }

    public static void error(String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg);
    }

    public static void error(Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG, t);
    }
}
