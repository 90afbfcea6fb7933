package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * MpaasRpcService over the framework's RpcService: the proxies are the framework's background
 * proxies. Null while the framework has no RpcService.
 */
public class MpaasRpcServiceImpl implements MpaasRpcService {

    public MpaasRpcServiceImpl(Context context) {
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> facade) {
        RpcService rpcService = RpcUtil.getRpcService();
        return rpcService == null ? null : rpcService.getBgRpcProxy(facade);
    }
}
