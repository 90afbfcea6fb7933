package com.alipay.mobile.base.rpc.impl;

/**
 * The interceptor that CommonInterceptor adds for calls made while the program starts; it lets
 * every call through.
 */
public class StartupRpcInterceptor extends RpcInterceptorAdaptor {
}
