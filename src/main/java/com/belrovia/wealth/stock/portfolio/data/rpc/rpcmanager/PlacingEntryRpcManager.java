/*
 * Runs one argument-less placing-entry check through RpcRunner and reports the PlacingResultPB to
 * the caller's subscriber. Each doRpcRequest builds a new run config and a new runnable. The
 * params are accepted but nothing from them reaches the request, which is always null.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.trade.placingEntry.PlacingResultPB;
import com.alipay.finscbff.trade.placingEntry.TradePlacingEntry;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class PlacingEntryRpcManager implements BaseRpcManager<Object, PlacingResultPB> {

    private static final String TAG = PlacingEntryRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PlacingResultPB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // The config and the request are both built before the run starts. getRequestParam yields
        // null here, so the request argument handed to RpcRunner is null.
        RpcRunner.run(getRpcRunConfig(params), new PlacingEntryRunnable(), subscriber, getRequestParam(params));
    }

    @Override
    public Object getRequestParam(Object... params) {
        return null;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showWarn = true;
        rpcRunConfig.cacheMode = CacheMode.CACHE_AND_RPC;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        // Cached results are keyed by the simple class name and typed as PlacingResultPB. This key
        // and cacheType must stay consistent with the result type the runnable returns.
        rpcRunConfig.cacheKey = TAG;
        rpcRunConfig.cacheType = PlacingResultPB.class;
        return rpcRunConfig;
    }

    private static class PlacingEntryRunnable implements RpcRunnable<PlacingResultPB> {

        @Override
        public PlacingResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "PlacingEntryRunnable");
            // execute ignores its params. The proxy's check() takes no request, so every run sends
            // the same call.
            TradePlacingEntry placingEntry = RpcUtil.getRpcProxy(TradePlacingEntry.class);
            return placingEntry.check();
        }
    }
}
