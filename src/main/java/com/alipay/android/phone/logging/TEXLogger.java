package com.alipay.android.phone.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The 3D texel module's log: lines go to the framework trace logger under the given tag.
 */
public class TEXLogger {
    public static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
