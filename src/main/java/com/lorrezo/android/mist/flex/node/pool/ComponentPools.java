package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spare content items by kind: acquire takes one (or makes one), release gives one back once its
 * container has dropped it. Used on the UI thread.
 */
public final class ComponentPools {

    private static final Map<Class<?>, List<Object>> sPools = new HashMap<>();

    private ComponentPools() {
    }

    public static synchronized Object acquire(Context context, PoolComponent component) {
        List<Object> pool = sPools.get(component.getClass());
        if (pool != null && !pool.isEmpty()) {
            return pool.remove(pool.size() - 1);
        }
        return component.create(context);
    }

    public static synchronized void release(PoolComponent component, Object item) {
        if (item == null) {
            return;
        }
        List<Object> pool = sPools.get(component.getClass());
        if (pool == null) {
            pool = new ArrayList<>();
            sPools.put(component.getClass(), pool);
        }
        if (pool.size() < component.maxPoolSize()) {
            pool.add(item);
        }
    }
}
