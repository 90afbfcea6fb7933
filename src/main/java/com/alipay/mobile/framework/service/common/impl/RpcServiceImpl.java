package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * The {@link RpcService}: facade proxies whose calls run the interceptors and go to the backend
 * (see RpcInvocationHandler).
 */
public class RpcServiceImpl extends RpcService {

    public RpcServiceImpl() {
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> facade, boolean background, boolean pb) {
        InnerRpcInvokeContext context = new InnerRpcInvokeContext();
        context.bgRpc = background;
        context.isRpcV2 = pb;
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade},
                new RpcInvocationHandler(facade, context));
    }

    @Override
    public <T> T getRpcProxy(Class<T> facade) {
        return proxy(facade, false, false);
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> facade) {
        return proxy(facade, true, false);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> facade) {
        return proxy(facade, false, true);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        if (proxy == null || !Proxy.isProxyClass(proxy.getClass())) {
            return null;
        }
        InvocationHandler handler = Proxy.getInvocationHandler(proxy);
        return handler instanceof RpcInvocationHandler ? ((RpcInvocationHandler) handler).getRpcInvokeContext() : null;
    }
}
