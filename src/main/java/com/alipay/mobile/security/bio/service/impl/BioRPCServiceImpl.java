package com.alipay.mobile.security.bio.service.impl;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.security.bio.service.local.rpc.BioRPCService;
import com.alipay.mobile.security.bio.service.local.rpc.IRpcException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The host's RPC service for the bio kit: the program's RpcService proxies, a failed call thrown as
 * the kit's IRpcException with the gateway's code and message.
 */
public class BioRPCServiceImpl extends BioRPCService {

    @Override
    public <T> T getRpcProxy(Class<T> facade) {
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        final T proxy = rpcService.getRpcProxy(facade);
        return facade.cast(Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(proxy, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RpcException) {
                        RpcException rpcException = (RpcException) e.getCause();
                        throw new IRpcException(rpcException.getCode(), rpcException.getMsg());
                    }
                    throw e.getCause();
                }
            }
        }));
    }
}
