package com.alipay.mobile.redenvelope.proguard.rpc;

/**
 * The work of an RpcTask: before (on the UI thread) and after around the call; run makes the call
 * on a worker thread with the task's facade and returns its result.
 */
public interface RpcRunCallback {

    void before();

    void after();

    Object run(Object service);
}
