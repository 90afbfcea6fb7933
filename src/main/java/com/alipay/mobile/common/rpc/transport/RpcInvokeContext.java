package com.alipay.mobile.common.rpc.transport;

/**
 * The invoke context as the transport sees it.
 */
public interface RpcInvokeContext extends com.alipay.mobile.common.rpc.RpcInvokeContext {
}
