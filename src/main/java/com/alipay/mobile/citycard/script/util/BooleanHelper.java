package com.alipay.mobile.citycard.script.util;

import com.alipay.mobile.common.logging.LogCatLog;

/**
 * The scripts' boolean convention: null is false, any other value ("1") is true.
 */
public final class BooleanHelper {
    private BooleanHelper() {
    }

    public static boolean isTrue(String value) {
        return value != null;
    }

    public static boolean isFalse(String value) {
        return value == null;
    }

    public static void log(String message) {
        LogCatLog.d("CityCard/Script", message);
    }
}
