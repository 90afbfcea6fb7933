/*
 * Queries the portfolio list, with quote data, for one or more data types. Unlike the other
 * managers here, it keeps its own PortfolioStockListRpcSubscriber, created once in the
 * constructor, and sends every result to that subscriber's getSubscriber() rather than to the
 * caller's subscriber. getRequestParam turns all the String arguments into the dataTypes list. The
 * inner runnable then sends that request through the PortfolioOperation proxy.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.portfolio.operation.PortfolioOperation;
import com.alipay.finscbff.portfolio.operation.PortfolioQueryRequestPB;
import com.alipay.finscbff.portfolio.operation.PortfolioQueryResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.data.rpc.subscriber.PortfolioStockListRpcSubscriber;

import java.util.ArrayList;
import java.util.List;

//* 自选列表RpcManager
public class PortfolioListRpcManager implements BaseRpcManager<PortfolioQueryRequestPB, PortfolioQueryResultPB> {

    private final static String TAG = PortfolioListRpcManager.class.getSimpleName();

    /**
     * Created once per manager and reused by every doRpcRequest, so all queries from one instance
     * report to the same subscriber.
     */
    private PortfolioStockListRpcSubscriber listRpcSubscriber;

    public PortfolioListRpcManager() {
        listRpcSubscriber = new PortfolioStockListRpcSubscriber();
    }

    @Override
    public void doRpcRequest(RpcSubscriber<PortfolioQueryResultPB> subscriber, Object... params) {
        // Only the first argument is type-checked. With no arguments, or a non-String first one,
        // the method returns before logging and nothing is sent.
        if (params == null || params.length == 0 || !(params[0] instanceof String)) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // The subscriber parameter is not used here; results go to
        // listRpcSubscriber.getSubscriber().
        RpcRunner.run(getRpcRunConfig(params), new PortfolioListRunnable(), listRpcSubscriber.getSubscriber(), getRequestParam(params));
    }

    /**
     * 构建自选列表查询请求参数
     * @param params 数据类型，可传多个
     */
    @Override
    public PortfolioQueryRequestPB getRequestParam(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam");
        PortfolioQueryRequestPB portfolioQueryRequestPB = new PortfolioQueryRequestPB();
        // Every request asks for quote data alongside the list.
        portfolioQueryRequestPB.isNeedQuota = true;
        List<String> dataTypes = new ArrayList<>();
        // Each argument becomes one data type, in order: for ("A", "B"), dataTypes is [A, B]. A
        // non-String argument after the first makes the cast throw ClassCastException.
        for (Object param : params) {
            dataTypes.add((String) param);
        }
        portfolioQueryRequestPB.dataTypes = dataTypes;
        return portfolioQueryRequestPB;
    }

    /**
     * 构建Run的配置项
     */
    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = true;
        rpcRunConfig.showWarn = true;
        rpcRunConfig.cacheMode = CacheMode.CACHE_AND_RPC;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        return rpcRunConfig;
    }

    /**
     * 业务执行体
     */
    private class PortfolioListRunnable implements RpcRunnable<PortfolioQueryResultPB> {
        @Override
        public PortfolioQueryResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "PortfolioListRunnable");
            PortfolioOperation portfolioOperation = RpcUtil.getRpcProxy(PortfolioOperation.class);
            // params[0] must be the PortfolioQueryRequestPB built by getRequestParam.
            PortfolioQueryRequestPB rpcParams = (PortfolioQueryRequestPB) params[0];
            return portfolioOperation.query(rpcParams);
        }
    }
}
