package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;

/**
 * 管理所有rpc请求父类接口类
 */
public interface BaseRpcManager<REQ, CALLBACK> {

    /**
     * rpc请求参数
     */
    REQ getRequestParam(Object... params);

    /**
     * new Runnable rpc请求
     */
    void doRpcRequest(RpcSubscriber<CALLBACK> rpcSubscriber, Object... params);

    /**
     * rpc请求运行环境设置
     */
    RpcRunConfig getRpcRunConfig(Object... params);
}
