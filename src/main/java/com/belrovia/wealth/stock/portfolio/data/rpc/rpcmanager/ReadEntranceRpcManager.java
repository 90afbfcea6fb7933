/*
 * Queries the read-entrance data with an argument-less call. doRpcRequest uses no params for the
 * request: getRequestParam is called with no arguments and returns null. ReadEntranceRunnable
 * calls query() on the PortfolioRead proxy without reading its own params. Results are not cached.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.read.PortfolioRead;
import com.alipay.finscbff.portfolio.read.PortfolioReadResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ReadEntranceRpcManager implements BaseRpcManager<Object, PortfolioReadResultPB> {

    private final static String TAG = ReadEntranceRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioReadResultPB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // getRequestParam() is called without forwarding params, so the request argument is always
        // null.
        RpcRunner.run(getRpcRunConfig(params), new ReadEntranceRunnable(), subscriber, getRequestParam());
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
        // NONE, so every call goes to the server even though cacheKey and cacheType are set.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        rpcRunConfig.cacheKey = TAG;
        rpcRunConfig.cacheType = PortfolioReadResultPB.class;
        return rpcRunConfig;
    }

    private static class ReadEntranceRunnable implements RpcRunnable<PortfolioReadResultPB> {

        @Override
        public PortfolioReadResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "ReadEntranceRunnable");
            PortfolioRead portfolioRead = RpcUtil.getRpcProxy(PortfolioRead.class);
            // execute ignores its params; the remote query takes no input.
            return portfolioRead.query();
        }
    }
}
