package com.alipay.mobile.quinox.utils;

/** String checks of the platform's utilities. */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
