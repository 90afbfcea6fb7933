/*
 * Holds one process-wide, in-memory map from string keys to JSON objects, shared by every caller
 * through getInstance.
 */
package com.alipay.mobile.onsitepaystatic;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

public class SyncDataStorage {
    private static final SyncDataStorage instance = new SyncDataStorage();
    private Map<String, JSONObject> cache;

    private SyncDataStorage() {
        // The synchronized wrapper makes each single get, put or remove thread-safe, but a get
        // followed by a put is not atomic.
        this.cache = Collections.synchronizedMap(new ArrayMap<String, JSONObject>());
    }

    public static SyncDataStorage getInstance() {
        return instance;
    }

    public JSONObject get(String key) {
        return cache.get(key);
    }

    public void put(String key, JSONObject value) {
        cache.put(key, value);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
