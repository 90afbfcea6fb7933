package com.alipay.mobile.base.rpc.impl;

/**
 * The base module's name for the RPC library's interceptor that lets every call through;
 * subclasses override the hooks they need.
 */
public class RpcInterceptorAdaptor extends com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor {
}
