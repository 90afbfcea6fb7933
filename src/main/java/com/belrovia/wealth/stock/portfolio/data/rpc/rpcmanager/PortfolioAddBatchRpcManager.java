/*
 * Imports a batch of stock ids into the optional-stock list through one remote call. doRpcRequest
 * guards the arguments, and getRequestParam wraps the first argument in an
 * OptionalStockManageRequestPB. AddBatchRunnable then reads that request at params[0] and passes
 * it to importOptionalStocks. Results are not cached.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.optional.OptionalStockManageRequestPB;
import com.alipay.finscbff.portfolio.optional.OptionalStockManageResultPB;
import com.alipay.finscbff.portfolio.optional.PortfolioOptional;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class PortfolioAddBatchRpcManager
        implements BaseRpcManager<OptionalStockManageRequestPB, OptionalStockManageResultPB> {

    private static final String TAG = PortfolioAddBatchRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<OptionalStockManageResultPB> subscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");

        // When there are no arguments, or the first is not a List, the method returns and the
        // subscriber gets no callback. This check is what stops the cast in getRequestParam from
        // throwing.
        if (params == null || params.length == 0 || !(params[0] instanceof List)) {
            return;
        }

        RpcRunner.run(getRpcRunConfig(params), new AddBatchRunnable(), subscriber, getRequestParam(params));
    }

    @Override
    public OptionalStockManageRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        OptionalStockManageRequestPB requestPB = new OptionalStockManageRequestPB();
        // This is a raw cast, so the list's element type is not checked here. The elements must
        // already be the ids the request expects. Arguments after the first are ignored.
        requestPB.stockIds = (List) params[0];
        return requestPB;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showWarn = true;
        // NONE, so each import is sent to the server rather than answered from a stored result.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        rpcRunConfig.cacheKey = TAG;
        rpcRunConfig.cacheType = OptionalStockManageResultPB.class;
        return rpcRunConfig;
    }

    private static class AddBatchRunnable implements RpcRunnable<OptionalStockManageResultPB> {

        @Override
        public OptionalStockManageResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "AddBatchRunnable");
            PortfolioOptional portfolioOptional =
                    RpcUtil.getRpcProxy(PortfolioOptional.class);
            // params[0] is expected to be the request built by getRequestParam. Anything else
            // makes this cast throw ClassCastException.
            OptionalStockManageRequestPB request =
                    (OptionalStockManageRequestPB) params[0];
            return portfolioOptional.importOptionalStocks(request);
        }
    }

}
