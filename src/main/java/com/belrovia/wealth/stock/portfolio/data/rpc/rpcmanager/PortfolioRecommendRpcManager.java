/*
 * Loads one page of portfolio recommendations. Callers pass the page number and the page size as
 * the first two arguments. getRequestParam copies them into a PortfolioRecommendRequestPB, and
 * RecommendRunnable sends it through the PortfolioRecommend proxy. Results are not cached.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.recommend.PortfolioRecommend;
import com.alipay.finscbff.portfolio.recommend.PortfolioRecommendRequestPB;
import com.alipay.finscbff.portfolio.recommend.PortfolioRecommendResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class PortfolioRecommendRpcManager
        implements BaseRpcManager<PortfolioRecommendRequestPB, PortfolioRecommendResultPB> {

    private static final String TAG = PortfolioRecommendRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioRecommendResultPB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");

        // At least two arguments are needed; with zero or one, the method returns and the
        // subscriber gets no callback. The argument types are not checked here.
        if (params == null || params.length <= 1) {
            return;
        }

        RpcRunner.run(getRpcRunConfig(params), new RecommendRunnable(), subscriber, getRequestParam(params));
    }

    @Override
    public PortfolioRecommendRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioRecommendRequestPB pb = new PortfolioRecommendRequestPB();
        // Both casts are unchecked before this point. For (2, 20), the request asks for page 2
        // with 20 items. A non-Integer argument throws ClassCastException. Extra arguments are
        // ignored.
        pb.page = (Integer) params[0];
        pb.count = (Integer) params[1];
        return pb;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showWarn = true;
        // NONE, so each page is fetched from the server.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        rpcRunConfig.cacheKey = TAG;
        rpcRunConfig.cacheType = PortfolioRecommendResultPB.class;
        return rpcRunConfig;
    }

    private static class RecommendRunnable implements RpcRunnable<PortfolioRecommendResultPB> {

        @Override
        public PortfolioRecommendResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "RecommendRunnable");
            PortfolioRecommend portfolioRecommend =
                    RpcUtil.getRpcProxy(PortfolioRecommend.class);
            // params[0] is the request built by getRequestParam, not the caller's page number.
            PortfolioRecommendRequestPB request =
                    (PortfolioRecommendRequestPB) params[0];
            return portfolioRecommend.query(request);
        }
    }

}
