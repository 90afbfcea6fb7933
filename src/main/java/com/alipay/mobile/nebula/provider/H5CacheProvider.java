package com.alipay.mobile.nebula.provider;

/** Cached values of pages by key. */
public interface H5CacheProvider {

    String get(String key);

    boolean has(String key);

    String remove(String key);

    void set(String key, String value);

    void set(String key, String value, boolean multi);
}
