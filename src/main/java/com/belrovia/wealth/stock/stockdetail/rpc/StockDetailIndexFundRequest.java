/*
 * Describes a call that lists index funds for one stock code on top of CellRequest.
 * createRpcConfig keys the cache by the code, uses CacheMode.NONE and hides warnings and tips.
 * buildRequest asks for one fixed page, and the nested runnable sends the request to
 * FinanceIndexFund.queryIndexFund.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.finance.indexFund.FinanceIndexFund;
import com.alipay.finscbff.finance.indexFund.IndexFundRequestPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * 指数基金
 */
public class StockDetailIndexFundRequest extends CellRequest {
    private String stockCode;

    /**
     * The stock code is the only input; it feeds both the cache key and the request, and no tag or
     * request key is set here.
     */
    public StockDetailIndexFundRequest (String stockCode) {
        this.stockCode = stockCode;
    }

    @Override public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.cacheMode = CacheMode.NONE;
        config.cacheKey = "StockDetailIndexFundRequest" + "_" + stockCode;
        config.cacheType = IndividualShareInfoListGWV50ResultPB.class;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override public final RpcRunnable createRunnable() {
        return new IndexFundRpcRunnable();
    }

    @Override public final Object buildRequest() {
        // The paging values are constants, so every call asks for the same first page and there is
        // no way to request a later one.
        IndexFundRequestPB indexFundRequestPB = new IndexFundRequestPB();
        indexFundRequestPB.stockCode = stockCode;
        indexFundRequestPB.type = "all"; //all表示场内场外都会展示
        indexFundRequestPB.start = 1;//起始页
        indexFundRequestPB.pageSize = 100;//分页大小
        return indexFundRequestPB;
    }

    /**
     * 查询指数基金信息
     *
     */
    private final static class IndexFundRpcRunnable implements RpcRunnable {

        private IndexFundRpcRunnable() {
        }

        @Override
        public final Object execute(Object[] args) {
            IndexFundRequestPB request = (IndexFundRequestPB) args[0];
            FinanceIndexFund proxy = RpcUtil.getRpcProxy(FinanceIndexFund.class);
            return proxy.queryIndexFund(request);
        }
    }
}
