package com.ali.user.mobile.service;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The base of the login module's gateway services: a service of facade T (its type argument)
 * calls the gateway through mRpcInterface, the facade's proxy of the framework's RpcService.
 */
public abstract class BaseBizService<T> {

    protected final Context mContext;
    protected final T mRpcInterface;

    public BaseBizService(Context context) {
        mContext = context;
        mRpcInterface = createProxy();
    }

    @SuppressWarnings("unchecked")
    private T createProxy() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Class<T> facade = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService == null ? null : rpcService.getRpcProxy(facade);
    }
}
