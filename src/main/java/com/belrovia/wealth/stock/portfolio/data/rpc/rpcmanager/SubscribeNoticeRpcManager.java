/*
 * Turns a notice subscription on or off for a given source. The caller passes the source String
 * and a Boolean flag, and doRpcRequest checks both types. getRequestParam copies them into a
 * PortfolioSubscriptionRequestPB, which SubscribeRunnable sends through the PortfolioCheckNotice
 * proxy's subscribe method. The run uses BLOCK_LOADING and no cache.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.checkNotice.PortfolioCheckNotice;
import com.alipay.finscbff.portfolio.checkNotice.PortfolioSubscriptionRequestPB;
import com.alipay.finscbff.portfolio.checkNotice.PortfolioSubscriptionResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class SubscribeNoticeRpcManager
        implements BaseRpcManager<PortfolioSubscriptionRequestPB, PortfolioSubscriptionResultPB> {

    private static final String TAG = SubscribeNoticeRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioSubscriptionResultPB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // Requires a String at params[0] and a Boolean at params[1]; otherwise the method returns
        // with no subscriber callback. Extra arguments are ignored. Because of this check, the
        // casts in getRequestParam cannot fail when called from doRpcRequest.
        if (params == null || params.length < 2|| !(params[0] instanceof String)
                || !(params[1] instanceof Boolean)) {
            return;
        }
        RpcRunner.run(getRpcRunConfig(params), new SubscribeRunnable(), subscriber, getRequestParam(params));
    }

    @Override
    public PortfolioSubscriptionRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioSubscriptionRequestPB requestPB = new PortfolioSubscriptionRequestPB();
        requestPB.source = (String) params[0];
        // For ("X", true), the request carries source X and subscribe true.
        requestPB.subscribe = (Boolean) params[1];
        return requestPB;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showWarn = true;
        // BLOCK_LOADING, rather than the UNAWARE mode used by the list, news and recommend
        // managers.
        rpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
        rpcRunConfig.cacheKey = TAG;
        // NONE, so each change is sent to the server rather than answered from a stored result.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.cacheType = PortfolioSubscriptionResultPB.class;
        return rpcRunConfig;
    }

    private static class SubscribeRunnable implements RpcRunnable<PortfolioSubscriptionResultPB> {

        @Override
        public PortfolioSubscriptionResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "SubscribeRunnable");
            PortfolioCheckNotice portfolioCheckNotice = RpcUtil.getRpcProxy(PortfolioCheckNotice.class);
            // params[0] is the request built by getRequestParam.
            PortfolioSubscriptionRequestPB requestPB = (PortfolioSubscriptionRequestPB) params[0];
            return portfolioCheckNotice.subscribe(requestPB);
        }
    }
}
