package com.alipay.mobile.payee.util.stream;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/** Small builders for the payee's string maps (log parameters, request extras). */
public final class Maps {

    private Maps() {
    }

    /** A new, empty, mutable map. */
    public static <K, V> Map<K, V> newMap() {
        return new HashMap<K, V>();
    }

    /** One key/value pair, for putAll and of. */
    public static <K, V> Map.Entry<K, V> entry(K key, V value) {
        return new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
    }

    /** Puts the entries into map, later ones overwriting earlier ones, and returns map. */
    @SafeVarargs
    public static <K, V> Map<K, V> putAll(Map<K, V> map, Map.Entry<K, V>... entries) {
        if (entries != null) {
            for (Map.Entry<K, V> entry : entries) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    /** The same as putAll, under the name the session result uses. */
    @SafeVarargs
    public static <K, V> Map<K, V> putEntries(Map<K, V> map, Map.Entry<K, V>... entries) {
        return putAll(map, entries);
    }

    /** A new mutable map holding the entries. */
    @SafeVarargs
    public static <K, V> Map<K, V> of(Map.Entry<K, V>... entries) {
        return putAll(Maps.<K, V>newMap(), entries);
    }
}
