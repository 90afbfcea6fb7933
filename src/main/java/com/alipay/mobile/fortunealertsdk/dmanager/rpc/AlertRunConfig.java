/*
 * An RPC run config for alert calls. It sets loading mode to UNAWARE and cache mode to NONE; every
 * other field keeps the RpcRunConfig value.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class AlertRunConfig extends RpcRunConfig {

    public AlertRunConfig() {
        loadingMode = LoadingMode.UNAWARE;
        cacheMode = CacheMode.NONE;
    }
}
