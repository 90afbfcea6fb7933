package com.alipay.mobile.onsitepay9.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Debug trace of the on-site pay module under the caller's tag. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }
}
