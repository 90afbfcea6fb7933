/*
 * Queries the trade URL through the TradeProfile proxy with an argument-less call. doRpcRequest
 * passes its params only to the two builders, and both ignore them. The request is null, and
 * QueryTradeUrlRunnable reads nothing from its own params. The run uses BLOCK_LOADING and no
 * cache.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.trade.profile.TradeProfile;
import com.alipay.finscbff.trade.profile.TradeUrlResponsePB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TradeProfileRpcManager implements BaseRpcManager<Object, TradeUrlResponsePB> {

    private static final String TAG = TradeProfileRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<TradeUrlResponsePB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // Unlike ReadEntranceRpcManager, this forwards params to getRequestParam, but the result
        // is still null.
        RpcRunner.run(getRpcRunConfig(params), new QueryTradeUrlRunnable(), subscriber, getRequestParam(params));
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
        // BLOCK_LOADING, the same mode as SubscribeNoticeRpcManager, rather than UNAWARE.
        rpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
        rpcRunConfig.cacheKey = TAG;
        // NONE, so each call fetches the URL from the server instead of a stored copy.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.cacheType = TradeUrlResponsePB.class;
        return rpcRunConfig;
    }

    private static class QueryTradeUrlRunnable implements RpcRunnable<TradeUrlResponsePB> {

        @Override
        public TradeUrlResponsePB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "QueryTradeUrlRunnable");
            TradeProfile tradeProfile = RpcUtil.getRpcProxy(TradeProfile.class);
            // queryTradeUrl takes no arguments, so every run sends the same call.
            return tradeProfile.queryTradeUrl();
        }
    }
}
