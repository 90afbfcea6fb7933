/*
 * Holds an optional app-supplied RPC config. Without one, each getRpcConfig call returns a fresh
 * default AlipayRpcConfig, so changes made to it are not kept.
 */
package com.ali.user.mobile.resolver;

import com.ali.user.mobile.rpc.AlipayRpcConfig;

/**
 * 请求配置项
 *
 *
 */
public class RpcConfigResolver {

    private static AlipayRpcConfig rpcConfig;

    public static AlipayRpcConfig getRpcConfig(){
        return rpcConfig == null ? new AlipayRpcConfig() : rpcConfig;
    }

    public static void setRpcConfig(AlipayRpcConfig config){
        rpcConfig = config;
    }

}
