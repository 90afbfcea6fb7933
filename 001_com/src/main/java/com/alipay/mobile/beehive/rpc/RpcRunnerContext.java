package com.alipay.mobile.beehive.rpc;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

/**
 * What a life-cycle callback learns of a call: its config, parameters, and the invoke context of
 * the facade proxy that the call fetched through RpcUtil (null before the call or without one).
 */
public class RpcRunnerContext {
    private final RpcRunConfig runConfig;
    private final Object[] params;
    RpcInvokeContext rpcInvokeContext;

    RpcRunnerContext(RpcRunConfig runConfig, Object[] params) {
        this.runConfig = runConfig;
        this.params = params;
    }

    public RpcRunConfig getRunConfig() {
        return runConfig;
    }

    public Object[] getParams() {
        return params;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return rpcInvokeContext;
    }
}
