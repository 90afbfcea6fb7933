package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The share app's log of each share: channel type and the caller's business. */
public class LoggerUtils {
    public static void logShare(int type, String biz) {
        LoggerFactory.getTraceLogger().info("share", "share type=" + type + " biz=" + biz);
    }
}
