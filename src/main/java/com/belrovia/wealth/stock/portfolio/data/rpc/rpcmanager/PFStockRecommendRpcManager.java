/*
 * Fetches recommended stocks for a banner by calling StockStockRecommend.query, which takes no
 * request. doRpcRequest builds a blocking-loading, uncached run config and hands it, with
 * QueryTradeUrlRunnable, to RpcRunner. RpcRunner runs the query and delivers the
 * RecommendResponsePB to the subscriber. Any arguments passed in are ignored.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.stock.stockRecommend.RecommendResponsePB;
import com.alipay.finscbff.stock.stockRecommend.StockStockRecommend;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * banner 推荐股
 */
public class PFStockRecommendRpcManager implements BaseRpcManager<Object, RecommendResponsePB> {

    private static final String TAG = PFStockRecommendRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<RecommendResponsePB> rpcSubscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        RpcRunner.run(getRpcRunConfig(params), new QueryTradeUrlRunnable(), rpcSubscriber, getRequestParam(params));
    }

    @Override
    public Object getRequestParam(Object... params) {
        // The query needs no input, so RpcRunner receives null here and the runnable never reads
        // its params.
        return null;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        // BLOCK_LOADING with CacheMode.NONE; the cacheKey and cacheType entries are filled in
        // regardless.
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.cacheKey = TAG;
        config.cacheMode = CacheMode.NONE;
        config.cacheType = RecommendResponsePB.class;
        return config;
    }

    private static class QueryTradeUrlRunnable implements RpcRunnable<RecommendResponsePB> {
        @Override
        public RecommendResponsePB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "QueryTradeUrlRunnable");
            // A proxy is fetched on each execution, and query is called with no arguments.
            StockStockRecommend stockStockRecommend4APP = RpcUtil.getRpcProxy(StockStockRecommend.class);
            return stockStockRecommend4APP.query();
        }
    }
}
