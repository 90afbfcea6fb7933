package com.alipay.mobile.common.logging.api.utils;

/** Helpers of the log's records. */
public class LoggingUtils {

    /** Appends "key=value" to the extra parameters, after a "^" unless it is the first one. */
    public static void convertExtParams2StringBuilder(StringBuilder sb, String key, String value, boolean withSeparator) {
        if (sb == null || key == null) {
            return;
        }
        if (withSeparator) {
            sb.append('^');
        }
        sb.append(key).append('=').append(value == null ? "" : value);
    }
}
