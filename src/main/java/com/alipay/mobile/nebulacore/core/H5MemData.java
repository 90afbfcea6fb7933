package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5Data;

import java.util.concurrent.ConcurrentHashMap;

/** A node's key-value store, kept in memory for the node's life. */
public class H5MemData implements H5Data {

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    @Override
    public void set(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    @Override
    public String get(String name) {
        return name == null ? null : values.get(name);
    }

    @Override
    public String remove(String name) {
        return name == null ? null : values.remove(name);
    }

    @Override
    public boolean has(String name) {
        return name != null && values.containsKey(name);
    }
}
