package com.alipay.mobile.beehive.rpc;

/**
 * The call itself, run on a worker thread with the parameters given to the runner.
 */
public interface RpcRunnable<T> {

    T execute(Object... params);
}
