package com.alipay.mobile.beehive.rpc.lifecycle;

import com.alipay.mobile.beehive.rpc.RpcRunnerContext;

/**
 * Hears the stages of one runner's call.
 */
public interface RpcRunnerLifeCycleCallback {

    void onBeforeRpc(RpcRunnerContext context);

    void onAfterRpc(RpcRunnerContext context);

    void onRpcResult(RpcRunnerContext context, Object result);

    void onRpcException(RpcRunnerContext context, Exception e);
}
