package com.alipay.mobile.nebula.provider;

/** Clears the HTTP cache of the container's web views. */
public interface H5HttpCacheProvider {

    /** Clears the cache; how much it cleared (bytes), 0 when nothing. */
    long cleanHttpCache();
}
