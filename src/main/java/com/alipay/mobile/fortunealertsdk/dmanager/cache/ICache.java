package com.alipay.mobile.fortunealertsdk.dmanager.cache;

/**
 * A local store of one object (of type T): loads it and saves it.
 */
public interface ICache<T> {
    Object getCache();

    boolean saveCache(Object storage);
}
