/*
 * Sends a list of watchlist keys to PortfolioOperation.check and delivers the
 * PortfolioCheckResultPB to the subscriber. doRpcRequest builds the request from its first
 * argument and pairs it with a blocking-loading, uncached run config. RpcRunner then passes the
 * request to CheckPortfolioListRunnable, which makes the call.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.operation.PortfolioCheckRequestPB;
import com.alipay.finscbff.portfolio.operation.PortfolioCheckResultPB;
import com.alipay.finscbff.portfolio.operation.PortfolioOperation;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * 判断自选股列表
 */
public class PFCheckRpcManager implements BaseRpcManager<PortfolioCheckRequestPB, PortfolioCheckResultPB> {
    private static final String TAG = PFCheckRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioCheckResultPB> rpcSubscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // The whole params array is forwarded, but only params[0] is read when building the
        // request.
        RpcRunner.run(getRpcRunConfig(params), new CheckPortfolioListRunnable(), rpcSubscriber, getRequestParam(params));
    }

    @Override
    public PortfolioCheckRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioCheckRequestPB checkRequestPB = new PortfolioCheckRequestPB();
        // The key list is stored as the same reference, with no null or emptiness check, so a null
        // or empty list is still sent. Calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        checkRequestPB.watchlistKeys = (List) params[0];
        return checkRequestPB;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        // Blocking loading with caching off; cacheKey and cacheType are still set to the tag and
        // the result class.
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.cacheKey = TAG;
        config.cacheMode = CacheMode.NONE;
        config.cacheType = PortfolioCheckResultPB.class;
        return config;
    }

    private static class CheckPortfolioListRunnable implements RpcRunnable<PortfolioCheckResultPB> {

        @Override
        public PortfolioCheckResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "CheckPortfolioListRunnable");
            PortfolioCheckRequestPB checkRequestPB = (PortfolioCheckRequestPB) params[0];
            PortfolioOperation operationPB = RpcUtil.getRpcProxy(PortfolioOperation.class);
            return operationPB.check(checkRequestPB);
        }
    }
}
