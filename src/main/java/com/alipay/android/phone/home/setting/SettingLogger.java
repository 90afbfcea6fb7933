package com.alipay.android.phone.home.setting;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The settings screen's trace log: one line under the caller's tag.
 */
public final class SettingLogger {
    private SettingLogger() {
    }

    public static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
