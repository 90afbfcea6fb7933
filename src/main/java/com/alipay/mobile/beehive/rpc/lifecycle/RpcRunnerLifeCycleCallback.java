package com.alipay.mobile.beehive.rpc.lifecycle;

import com.alipay.mobile.beehive.rpc.RpcRunnerContext;

/**
 * Told of each call of the runners: before it, its result or exception, and after it. Runs on
 * the call's thread.
 */
public interface RpcRunnerLifeCycleCallback {
    void onBeforeRpc(RpcRunnerContext context);

    void onAfterRpc(RpcRunnerContext context);

    void onRpcResult(RpcRunnerContext context, Object result);

    void onRpcException(RpcRunnerContext context, Exception e);
}
