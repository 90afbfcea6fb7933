package com.alipay.mobile.forerunner.db.util;

import java.util.Map;
import java.util.TreeMap;

/** The counters' log helpers. */
public class LogUtils {

    /**
     * Appends the params as "key=value" pairs joined by '^', in key order, so that the same params
     * always give the same text; a new builder when none is given.
     */
    public static StringBuilder extParam2Str(StringBuilder builder, Map<String, String> extParams) {
        if (builder == null) {
            builder = new StringBuilder();
        }
        if (extParams == null || extParams.isEmpty()) {
            return builder;
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(extParams).entrySet()) {
            if (!first) {
                builder.append('^');
            }
            first = false;
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder;
    }
}
