/*
 * Plain holder that ties a key to a timestamp and a parameter map. The constructor stores the
 * given map reference itself rather than a copy.
 */
package com.alipay.phone.scancode.support;

import java.util.HashMap;

public final class CacheRecord {
    String key;
    HashMap<String, String> params;
    long timestamp;

    public CacheRecord(String key, long timestamp, HashMap<String, String> params) {
        this.key = key;
        this.timestamp = timestamp;
        this.params = params;
    }
}
