package com.alipay.mobile.group.util;

import android.text.TextUtils;

/** Counts from the cards' JSON, which may be missing or not a number: 0 then. */
public class CountUtils {

    public static int parseCount(String count) {
        int value = parseInt(count);
        return value < 0 ? 0 : value;
    }

    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
