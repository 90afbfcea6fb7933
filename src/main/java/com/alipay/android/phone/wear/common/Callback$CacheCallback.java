package com.alipay.android.phone.wear.common;

/**
 * Usage:
 * Callback$CacheCallback<ResultType> extends Callback$CommonCallback<ResultType>
 */
public interface Callback$CacheCallback<ResultType> extends Callback$CommonCallback<ResultType> {

    /**
     * This adds a cache hook to the common success, error, cancel and finish hooks.
     */
    boolean onCache(ResultType result);
}
