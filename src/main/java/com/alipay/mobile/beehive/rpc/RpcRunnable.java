package com.alipay.mobile.beehive.rpc;

/**
 * The call itself: runs on a background thread with the parameters given to the runner and
 * returns the result (usually a facade proxy's answer).
 */
public interface RpcRunnable<T> {
    T execute(Object... params);
}
