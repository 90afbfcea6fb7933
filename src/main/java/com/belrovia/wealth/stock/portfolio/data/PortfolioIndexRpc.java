/*
 * Starts the portfolio index query through RpcRunner and hands the result to the caller's
 * subscriber. The config uses CACHE_AND_RPC under the fixed cache key "PortfolioIndexRpc", shows
 * network errors and warnings, and uses loading mode UNAWARE.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.finscbff.portfolio.portfolioIndex.PortfolioIndexResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;

public class PortfolioIndexRpc {
    public PortfolioIndexRpc() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static void queryPortfolioIndex(RpcSubscriber<PortfolioIndexResultPB> subscriber) {
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.cacheMode = CacheMode.CACHE_AND_RPC;
        config.loadingMode = LoadingMode.UNAWARE;
        config.cacheKey = "PortfolioIndexRpc";
        config.cacheType = PortfolioIndexResultPB.class;
        // The runnable receives a one-element parameter array that holds null.
        RpcRunner.run(config, new PortfolioIndexRunnable((byte) 0), subscriber, new Object[]{null});
    }

}
