/*
 * Fluent builder over a HashMap that skips null values; build returns the same live map, not a
 * copy.
 */
package com.ali.user.mobile.util;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<T, S> {
    private Map<T, S> map = new HashMap<>();

    public Map<T, S> build() {
        return this.map;
    }

    public MapBuilder<T, S> put(T t, S s) {
        if (s != null) {
            this.map.put(t, s);
        }
        return this;
    }
}
