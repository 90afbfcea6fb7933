/*
 * Turns decimal text into a Long; null, empty, out-of-range or non-numeric input such as "12a" is
 * logged and yields 0 instead of throwing.
 */
package com.alipay.mobile.bill.detail.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class Utilz {
    public static Long parseLongOrZero(String value) {
        Long result = 0L;
        try {
            result = Long.valueOf(value);
        } catch (NumberFormatException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }

        return result;
    }
}
