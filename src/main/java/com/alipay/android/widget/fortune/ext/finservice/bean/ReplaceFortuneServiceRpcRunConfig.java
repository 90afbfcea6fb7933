/*
 * RPC run settings for the replace-service call: a loading indicator the user can cancel, no
 * response caching, and exceptionMode set to "exception_none".
 */
package com.alipay.android.widget.fortune.ext.finservice.bean;

import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class ReplaceFortuneServiceRpcRunConfig extends RpcRunConfig {

    public ReplaceFortuneServiceRpcRunConfig() {
        // The parent constructor runs first, so these assignments replace whatever defaults
        // RpcRunConfig sets.
        super();
        loadingMode = LoadingMode.CANCELABLE_LOADING;
        cacheMode = CacheMode.NONE;
        exceptionMode = "exception_none";
    }

}
