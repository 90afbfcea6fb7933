/*
 * Fetches capital-flow data for one stock id from
 * SecuIndividualInformationV50Manager.queryStockCapitalFlow. It uses the CellRequest shape of
 * config, request object and static runnable. The constructor passes the stock id to setStockCode
 * as well, so the same string acts as the stock code. The id also forms the cache key.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.QuotationStockCapitalFlowV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.QuotationStockCapitalFlowV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailCashRequest extends CellRequest {

    private String stockId;

    public StockDetailCashRequest(String stockId) {
        tag = "StockDetailCashRequest";
        this.stockId = stockId;
        this.setStockCode(stockId);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {

        // No cacheMode is assigned, so it stays at RpcRunConfig's own default; cacheKey and
        // cacheType name a per-stock entry and the result class.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        // For id 1234 this yields stockdetail_cash_cache_key_1234, so two ids never share an
        // entry; a null id concatenates to the suffix null.
        rpcRunConfig.cacheKey = "stockdetail_cash_cache_key_" + stockId;
        rpcRunConfig.cacheType = QuotationStockCapitalFlowV50ResultPB.class;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new CashFlowRunnable();
    }

    @Override
    public final Object buildRequest() {

        QuotationStockCapitalFlowV50RequestPB requestPB = new QuotationStockCapitalFlowV50RequestPB();
        // Only the id is sent; no other field of the request is filled here.
        requestPB.stockId = this.stockId;

        return requestPB;
    }

    /**
     * Static, so it holds no reference to the request; it relies on args[0] being the
     * QuotationStockCapitalFlowV50RequestPB from buildRequest.
     */
    private static final class CashFlowRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args){

            QuotationStockCapitalFlowV50RequestPB requestPB = (QuotationStockCapitalFlowV50RequestPB) args[0];

            SecuIndividualInformationV50Manager secuIndividualInformationV50Manager =
                    RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class);

            return secuIndividualInformationV50Manager.queryStockCapitalFlow(requestPB);
        }
    }
}
