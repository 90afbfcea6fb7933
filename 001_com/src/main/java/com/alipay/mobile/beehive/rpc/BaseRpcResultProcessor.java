package com.alipay.mobile.beehive.rpc;

/**
 * Tells whether a result is a success (the subscriber's onSuccess) or a failure (onFail).
 */
public abstract class BaseRpcResultProcessor<T> {

    public abstract boolean isSuccess(T result);
}
