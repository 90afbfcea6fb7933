/*
 * Parses strings into primitives. The given default is returned when the string is null or empty,
 * or, for numbers, when it cannot be parsed.
 */
package com.lorrezo.android.mist.util;

import android.text.TextUtils;

public class ValueUtils {
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            // Only the exact lowercase "true" gives true. Any other non-empty text, such as
            // "TRUE", gives false rather than the default.
            return "true".equals(value);
        }
        return defaultValue;
    }

    public static float parseFloat(String value, float defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException e1) {
            }
        }
        return defaultValue;
    }

    public static int parseIntValue(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // Values outside the int range, such as "3000000000", fail to parse and give the
                // default.
                return Integer.parseInt(value);
            } catch (Throwable t) {
            }
        }
        return defaultValue;
    }

    public static long parseLongValue(String value, long defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Throwable t) {
            }
        }
        return defaultValue;
    }
}
