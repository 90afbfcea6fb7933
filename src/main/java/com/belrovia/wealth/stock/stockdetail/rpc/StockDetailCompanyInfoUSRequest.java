/*
 * Loads a company introduction for one stock code from
 * SecuIndividualInformationV50Manager.queryUsBaseIntroduction. The constructor stores the code and
 * passes it to setStockCode. buildRequest wraps it in a UsBaseIntroductionV50RequestPB, and the
 * static runnable casts args[0] back to that type before calling the proxy. Its cache entries are
 * kept apart from the HK and SH requests by their own prefix and result class.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.UsBaseIntroductionV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.UsBaseIntroductionGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailCompanyInfoUSRequest extends CellRequest {

    private String stockCode;

    public StockDetailCompanyInfoUSRequest(String stockCode) {
        tag = "StockDetailCompanyInfoUSRequest";
        this.stockCode = stockCode;
        this.setStockCode(stockCode);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        // cacheMode is not set here, so whatever default RpcRunConfig carries applies, together
        // with the per-code key and type below.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        // Example: code ABC gives StockDetailCompanyInfoUSRequest_ABC, which is distinct from the
        // SH and HK keys for the same code.
        rpcRunConfig.cacheKey = "StockDetailCompanyInfoUSRequest_" + stockCode;
        rpcRunConfig.cacheType = UsBaseIntroductionGWV50ResultPB.class;
        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new CompanyInfoUSRunnable();
    }

    @Override
    public final Object buildRequest() {

        UsBaseIntroductionV50RequestPB requestPB = new UsBaseIntroductionV50RequestPB();
        // The stock code is the only field filled on the request.
        requestPB.stockCode = stockCode;

        return requestPB;
    }

    private static final class CompanyInfoUSRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {

            // args[0] must be the UsBaseIntroductionV50RequestPB from buildRequest; any other
            // object throws ClassCastException here.
            UsBaseIntroductionV50RequestPB requestPB = (UsBaseIntroductionV50RequestPB) args[0];
            SecuIndividualInformationV50Manager secuIndividualInformationV50Manager = RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class);
            return secuIndividualInformationV50Manager.queryUsBaseIntroduction(requestPB);
        }
    }
}
