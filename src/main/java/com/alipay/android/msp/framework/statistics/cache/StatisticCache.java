package com.alipay.android.msp.framework.statistics.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the cashier's statistic fields share across records (the session id under
 * "KeySessionId" ...): put when they become known, read when a record is formatted.
 */
public final class StatisticCache {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();

    private StatisticCache() {
    }

    public static void putValue(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    /** The value kept under the key, "" when none is. */
    public static String getValue(String key) {
        String value = key == null ? null : VALUES.get(key);
        return value == null ? "" : value;
    }
}
