/*
 * Wraps a library RpcFactory so callers obtain RPC proxies and adjust per-proxy call settings
 * through the IRpcFactory interface. Either constructor builds the wrapped factory bound to the
 * application context. The URL variant starts from the resolver's config and falls back to a fixed
 * gateway URL when the given one is null or empty. Per-proxy settings go through the wrapped
 * factory's invoke context for the proxy object passed in.
 */
package com.ali.user.mobile.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.resolver.RpcConfigResolver;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;

public class AlipayRpcFactory implements IRpcFactory {
    public static final int DEFAULT_TIMEOUT = 10000;
    private RpcFactory mRpcFactory;

    public AlipayRpcFactory(Context context, Config config) {
        mRpcFactory = new RpcFactory(config);
        // Binding the application context keeps the factory from holding a short-lived context
        // such as an activity.
        mRpcFactory.setContext(context.getApplicationContext());
    }

    public AlipayRpcFactory(Context context, String url) {
        if(TextUtils.isEmpty(url)) {
            url = "https://mobilegw.alipay.com/mgw.htm";
        }
        AlipayRpcConfig config = RpcConfigResolver.getRpcConfig();
        // When a config was registered with RpcConfigResolver, this writes the URL into that
        // shared instance, so every later caller of getRpcConfig sees it.
        config.setUrl(new String(url));
        mRpcFactory = new RpcFactory(config);
        mRpcFactory.setContext(context.getApplicationContext());
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> paramClass) {
        return mRpcFactory.getBgRpcProxy(paramClass);
    }

    @Override
    public <T> T getRpcProxy(Class<T> paramClass) {
        return mRpcFactory.getRpcProxy(paramClass);
    }

    @Override
    public <T> T getRpcProxy(Class<T> paramClass, int typeId) {
        // Type id 2 selects the background proxy; any other value, for example 0 or 1, gives the
        // regular proxy.
        if(typeId == 2) {
            return getBgRpcProxy(paramClass);
        }else {
            return getRpcProxy(paramClass);
        }
    }

    @Override
    public void prepareResetCookie(Object paramT) {
        mRpcFactory.prepareResetCookie(paramT);
    }

    @Override
    public void setRpcTimeout(Object paramT, long timeout) {
        mRpcFactory.getRpcInvokeContext(paramT).setTimeout(timeout);
    }

    @Override
    public void setSwitchUserLoginRpc(Object paramT, boolean isswitchRpc) {
        mRpcFactory.getRpcInvokeContext(paramT).setSwitchUserLoginRpc(isswitchRpc);
    }

}
