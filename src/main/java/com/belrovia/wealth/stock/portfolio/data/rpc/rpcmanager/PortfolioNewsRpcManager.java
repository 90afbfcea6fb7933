/*
 * Fetches the latest portfolio news, always asking for PORTFOLIO_NEWS_COUNT items. doRpcRequest
 * takes no input from its params. getRequestParam builds the same fixed-count request on every
 * call, and PortfolioNewsRunnable reads it at params[0] and calls queryPortfolioNews. Results use
 * CACHE_AND_RPC under the class's simple name.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.news.PortfolioLatestNewsRequestPB;
import com.alipay.finscbff.portfolio.news.PortfolioLatestNewsResultPB;
import com.alipay.finscbff.portfolio.news.PortfolioNews;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class PortfolioNewsRpcManager implements BaseRpcManager<PortfolioLatestNewsRequestPB, PortfolioLatestNewsResultPB> {

    private final static String TAG = PortfolioNewsRpcManager.class.getSimpleName();

    /**
     * The fixed number of news items sent as count in every request; here, 3.
     */
    private static final int PORTFOLIO_NEWS_COUNT = 3;

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioLatestNewsResultPB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // No argument check is done here because the params are never read.
        RpcRunner.run(getRpcRunConfig(params), new PortfolioNewsRunnable(), subscriber, getRequestParam(params));
    }

    @Override
    public PortfolioLatestNewsRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioLatestNewsRequestPB latestNewsRequestPB = new PortfolioLatestNewsRequestPB();
        // count is the only field set; the other request fields keep their defaults.
        latestNewsRequestPB.count = PORTFOLIO_NEWS_COUNT;
        return latestNewsRequestPB;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showWarn = true;
        rpcRunConfig.cacheMode = CacheMode.CACHE_AND_RPC;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        // One cache key serves every call, which fits because every request is identical.
        rpcRunConfig.cacheKey = TAG;
        rpcRunConfig.cacheType = PortfolioLatestNewsResultPB.class;
        return rpcRunConfig;
    }

    private static class PortfolioNewsRunnable implements RpcRunnable<PortfolioLatestNewsResultPB> {

        @Override
        public PortfolioLatestNewsResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "PortfolioNewsRunnable");
            PortfolioNews portfolioNews = RpcUtil.getRpcProxy(PortfolioNews.class);
            // This cast holds because getRequestParam always returns this type.
            PortfolioLatestNewsRequestPB rpcParams = (PortfolioLatestNewsRequestPB) params[0];
            return portfolioNews.queryPortfolioNews(rpcParams);
        }
    }
}
