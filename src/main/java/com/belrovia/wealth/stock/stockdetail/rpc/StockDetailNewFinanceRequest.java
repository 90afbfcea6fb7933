/*
 * Describes a call for a stock's financial statement list on top of CellRequest: the constructor
 * stores code, market and type, buildRequest copies them into a FinancialStatementRequestPB, and
 * the nested runnable sends it to FinanceFinancialStatement.getFinancialStatementList.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.finance.financialStatement.FinanceFinancialStatement;
import com.alipay.finscbff.finance.financialStatement.FinancialStatementRequestPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailNewFinanceRequest extends CellRequest {

    private String stockCode;
    private String stockMarket;
    private String stockType;

    /**
     * No tag or request key is set here, unlike the paged requests.
     */
    public StockDetailNewFinanceRequest(String code, String market, String type) {
        stockCode = code;
        stockMarket = market;
        stockType = type;
    }

    /**
     * No cacheKey, cacheType or cacheMode is set, unlike most sibling requests, so caching follows
     * the library defaults; only the tips are switched off and loading is unaware.
     */
    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new FinanceRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        FinancialStatementRequestPB request = new FinancialStatementRequestPB();
        request.stockCode = stockCode;
        request.stockMarket = stockMarket;
        request.stockType = stockType;
        return request;
    }

    private final static class FinanceRpcRunnable implements RpcRunnable {
        private FinanceRpcRunnable() {}

        @Override
        public final Object execute(Object[] args) {
            // The cast fails if args[0] is not the FinancialStatementRequestPB that buildRequest
            // made.
            FinancialStatementRequestPB request = (FinancialStatementRequestPB)args[0];
            FinanceFinancialStatement proxy = RpcUtil.getRpcProxy(FinanceFinancialStatement.class);

            return proxy.getFinancialStatementList(request);
        }
    }
}
