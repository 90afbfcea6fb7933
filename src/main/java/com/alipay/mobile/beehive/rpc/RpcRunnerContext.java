package com.alipay.mobile.beehive.rpc;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

/**
 * What a lifecycle callback sees of the call: the page it runs for, and the call's settings.
 */
public class RpcRunnerContext {

    private final Object uiHost;
    private final RpcInvokeContext rpcInvokeContext;

    public RpcRunnerContext(Object uiHost, RpcInvokeContext rpcInvokeContext) {
        this.uiHost = uiHost;
        this.rpcInvokeContext = rpcInvokeContext;
    }

    public Object getUiHost() {
        return uiHost;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return rpcInvokeContext;
    }
}
