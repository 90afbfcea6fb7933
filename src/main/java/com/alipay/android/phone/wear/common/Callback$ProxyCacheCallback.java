package com.alipay.android.phone.wear.common;

/**
 * Usage:
 * Callback$ProxyCacheCallback<ResultType> extends Callback$CacheCallback<ResultType>
 */
public interface Callback$ProxyCacheCallback<ResultType> extends Callback$CacheCallback<ResultType> {

    /**
     * This extends the cache callback with one boolean query, onlyCache.
     */
    boolean onlyCache();
}
