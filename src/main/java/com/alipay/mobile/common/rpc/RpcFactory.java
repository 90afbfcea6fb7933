package com.alipay.mobile.common.rpc;

import android.content.Context;

import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Makes facade proxies for a gateway of its own (the config's url): each call runs the
 * interceptors and goes to the backend, as the RpcService's proxies do.
 */
public class RpcFactory {

    private final Config mConfig;
    private Context mContext;

    public RpcFactory(Config config) {
        mConfig = config;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Config getConfig() {
        return mConfig;
    }

    public <T> T getRpcProxy(Class<T> facade) {
        return proxy(facade, false);
    }

    public <T> T getBgRpcProxy(Class<T> facade) {
        return proxy(facade, true);
    }

    /** The proxy's next call goes without the cookies kept so far. */
    public void prepareResetCookie(Object proxy) {
        RpcInvokeContext context = getRpcInvokeContext(proxy);
        if (context != null) {
            context.setResetCookie(true);
        }
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        if (proxy == null || !Proxy.isProxyClass(proxy.getClass())) {
            return null;
        }
        InvocationHandler handler = Proxy.getInvocationHandler(proxy);
        return handler instanceof RpcInvocationHandler ? ((RpcInvocationHandler) handler).getRpcInvokeContext() : null;
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> facade, boolean background) {
        InnerRpcInvokeContext context = new InnerRpcInvokeContext();
        context.bgRpc = background;
        if (mConfig != null) {
            context.gwUrl = mConfig.getUrl();
        }
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade},
                new RpcInvocationHandler(facade, context));
    }
}
