/*
 * Describes a call that fetches company information for an index, given its symbol, on top of
 * CellRequest. createRpcConfig keys the cache by symbol with CacheMode.NONE and hides warnings,
 * network errors and empty tips. buildRequest wraps the symbol in an IndexInfoCompanyRequestPB,
 * and the nested runnable casts its first argument back to that type and calls
 * StockIndexInfo.queryCompany.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.stock.indexInfo.IndexInfoCompanyRequestPB;
import com.alipay.finscbff.stock.indexInfo.IndexInfoCompanyResultPB;
import com.alipay.finscbff.stock.indexInfo.StockIndexInfo;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * 指数公司信息
 */
public class StockDetailIndexInfoRequest extends CellRequest{
    private String symbol;

    /**
     * The symbol is the only input and feeds both the cache key and the request; no tag or request
     * key is set.
     */
    public StockDetailIndexInfoRequest (String symbol) {
        this.symbol = symbol;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.cacheMode = CacheMode.NONE;
        config.cacheKey = "StockDetailIndexInfoRequest" + "_" + symbol;
        config.cacheType = IndexInfoCompanyResultPB.class;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new IndexInfoRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        IndexInfoCompanyRequestPB indexInfoCompanyRequestPB = new IndexInfoCompanyRequestPB();
        indexInfoCompanyRequestPB.symbol = symbol;
        return indexInfoCompanyRequestPB;
    }

    /**
     * 查询公司信息
     *
     */
    private final static class IndexInfoRpcRunnable implements RpcRunnable {

        private IndexInfoRpcRunnable() {
        }

        @Override
        public final Object execute(Object[] args) {
            // Throws ClassCastException if args[0] is not the IndexInfoCompanyRequestPB that
            // buildRequest returns.
            IndexInfoCompanyRequestPB request = (IndexInfoCompanyRequestPB) args[0];
            StockIndexInfo proxy = RpcUtil.getRpcProxy(StockIndexInfo.class);
            return proxy.queryCompany(request);
        }
    }
}
