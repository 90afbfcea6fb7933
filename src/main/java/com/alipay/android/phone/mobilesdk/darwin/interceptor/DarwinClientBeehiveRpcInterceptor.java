/*
 * Hooks the RPC runner lifecycle so that, before each call, the call's invoke context and UI host
 * are handed to DarwinRPCHandler.processRpcRequestForNativeUi. The after, result and exception
 * callbacks do nothing.
 */
package com.alipay.android.phone.mobilesdk.darwin.interceptor;

import com.alipay.android.phone.mobilesdk.abtest.handler.DarwinRPCHandler;
import com.alipay.mobile.beehive.rpc.RpcRunnerContext;
import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleCallback;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

public class DarwinClientBeehiveRpcInterceptor implements RpcRunnerLifeCycleCallback {
    public void onAfterRpc(RpcRunnerContext context) {
    }

    public void onBeforeRpc(RpcRunnerContext context) {
        // The context, UI host and invoke context must all be non-null; if any is null the handler
        // is skipped without error.
        if (context != null) {
            Object uiHost = context.getUiHost();
            if (uiHost != null) {
                RpcInvokeContext rpcInvokeContext = context.getRpcInvokeContext();
                if (rpcInvokeContext != null) {
                    DarwinRPCHandler.processRpcRequestForNativeUi(rpcInvokeContext, uiHost);
                }
            }
        }
    }

    public void onRpcException(RpcRunnerContext context, Exception e) {
    }

    public void onRpcResult(RpcRunnerContext context, Object result) {
    }
}
