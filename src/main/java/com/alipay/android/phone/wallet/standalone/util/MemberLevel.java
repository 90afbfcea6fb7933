package com.alipay.android.phone.wallet.standalone.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The stand-alone pay code module's trace log. */
public final class MemberLevel {

    private static final MemberLevel INSTANCE = new MemberLevel();

    private MemberLevel() {
    }

    public static MemberLevel getInstance() {
        return INSTANCE;
    }

    public void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }
}
