/*
 * Stores string event parameters in one static map shared across the process; getEventParam
 * returns an empty string for a key that was never put.
 */
package com.belrovia.wealth.stock.stockplate.template;

import android.support.v4.util.ArrayMap;

public class MarketTrendCellEventHelper {
    private static final ArrayMap<String, String> eventParams = new ArrayMap<>();

    public static void putEventParam(String key, String value) {
        eventParams.put(key, value);
    }

    public static String getEventParam(String key) {
        return eventParams.containsKey(key) ? eventParams.get(key) : "";
    }

    public static void clearEventParams () {
        eventParams.clear();
    }
}
