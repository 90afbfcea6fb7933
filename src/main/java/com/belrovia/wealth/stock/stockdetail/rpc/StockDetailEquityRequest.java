/*
 * Fetches shareholder data for one stock code through
 * SecuIndividualInformationV50Manager.queryShareholder, in the same CellRequest shape as the other
 * requests. The constructor stores the code, sets the tag and calls setStockCode. createRpcConfig
 * sets the display options and a per-code cache entry, and buildRequest builds an
 * HkShareholderGWV50RequestPB. The static runnable receives that object as args[0] and sends it.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.HkShareholderGWV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkShareholderGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailEquityRequest extends CellRequest {

    private String stockCode;

    public StockDetailEquityRequest(String stockCode) {
        tag = "StockDetailEquityRequest";
        this.stockCode = stockCode;
        this.setStockCode(stockCode);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {

        // cacheMode is left at its default; only the key and result type are set for caching.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        // For code ABC this gives stockdetail_equity_cache_key_ABC, and a null code yields the
        // suffix null.
        rpcRunConfig.cacheKey = "stockdetail_equity_cache_key_" + stockCode;
        rpcRunConfig.cacheType = HkShareholderGWV50ResultPB.class;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new EquityRunnable();
    }

    @Override
    public final Object buildRequest() {

        HkShareholderGWV50RequestPB requestPB = new HkShareholderGWV50RequestPB();
        // Only the stock code is placed on the request.
        requestPB.stockCode = this.stockCode;

        return requestPB;
    }

    private static final class EquityRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args){

            // The cast depends on args[0] being the HkShareholderGWV50RequestPB from buildRequest,
            // and any other object throws ClassCastException.
            HkShareholderGWV50RequestPB requestPB = (HkShareholderGWV50RequestPB) args[0];

            SecuIndividualInformationV50Manager secuIndividualInformationV50Manager =
                    RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class);

            return secuIndividualInformationV50Manager.queryShareholder(requestPB);
        }
    }
}
