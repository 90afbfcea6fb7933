package com.alipay.mobile.quinox.framemonitor.tool;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map in insertion order that keeps only its newest entries, up to its capacity. */
public class BoundedLinkedMap<K, V> extends LinkedHashMap<K, V> {

    private final int mCapacity;

    public BoundedLinkedMap(int capacity) {
        super(capacity + 1);
        mCapacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mCapacity;
    }
}
