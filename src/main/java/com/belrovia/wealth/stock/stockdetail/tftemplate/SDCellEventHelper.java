package com.belrovia.wealth.stock.stockdetail.tftemplate;

import android.support.v4.util.ArrayMap;

/**
 * Global string key/value store; missing keys read as an empty string.
 */
public class SDCellEventHelper {

    /**
     * A single static map with no locking, shared by every caller until clear() runs.
     */
    private static final ArrayMap<String, String> cache = new ArrayMap<>();

    public static String get(String key) {
        // A key stored with a null value passes containsKey, so null is returned rather than "".
        return cache.containsKey(key) ? cache.get(key) : "";
    }

    public static void clear() {
        cache.clear();
    }

    public static void put(String key, String value) {
        cache.put(key, value);
    }
}
