package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * MpaasRpcService over the framework's RpcService: the proxies are the framework's background
 * proxies. Null while the framework has no RpcService.
 */
public class MpaasRpcServiceImpl implements MpaasRpcService {

    private final Context context;

    public MpaasRpcServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> facade) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext microContext = agent == null ? null : agent.getMicroApplicationContext();
        RpcService rpcService = microContext == null ? null
                : (RpcService) microContext.findServiceByInterface(RpcService.class.getName());
        return rpcService == null ? null : rpcService.getBgRpcProxy(facade);
    }
}
