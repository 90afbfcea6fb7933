package com.alipay.security.mobile.util;

/** Small helpers of the security authenticator modules. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
