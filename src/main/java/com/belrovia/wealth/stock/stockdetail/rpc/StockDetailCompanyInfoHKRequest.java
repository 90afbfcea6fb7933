/*
 * Loads a company introduction for one stock code from
 * SecuIndividualInformationV50Manager.queryHkBaseIntroduction. buildRequest wraps stockCode in an
 * HkBaseIntroductionGWV50RequestPB. The static runnable casts args[0] back to that type and calls
 * the proxy. The SH and US introduction requests have the same shape, each with its own request
 * and result types, proxy method and cache key prefix.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.HkBaseIntroductionGWV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkBaseIntroductionGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailCompanyInfoHKRequest extends CellRequest {

    private String stockCode;

    public StockDetailCompanyInfoHKRequest(String stockCode) {
        tag = "StockDetailCompanyInfoHKRequest";
        this.stockCode = stockCode;
        this.setStockCode(stockCode);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        // cacheMode is left at the default, while the key is per code: ABC gives
        // StockDetailCompanyInfoHKRequest_ABC, and the HK result class is set as cacheType.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        rpcRunConfig.cacheKey = "StockDetailCompanyInfoHKRequest_" + stockCode;
        rpcRunConfig.cacheType = HkBaseIntroductionGWV50ResultPB.class;
        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new CompanyInfoHKRunnable();
    }

    @Override
    public final Object buildRequest() {

        HkBaseIntroductionGWV50RequestPB requestPB = new HkBaseIntroductionGWV50RequestPB();
        // Only the code is set on the request; whatever it defaults to stays for every other
        // field.
        requestPB.stockCode = stockCode;

        return requestPB;
    }

    private static final class CompanyInfoHKRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {

            HkBaseIntroductionGWV50RequestPB requestPB = (HkBaseIntroductionGWV50RequestPB) args[0];
            // A new proxy lookup on each call; a wrong type in args[0] fails the cast before any
            // call is made.
            SecuIndividualInformationV50Manager secuIndividualInformationV50Manager = RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class);
            return secuIndividualInformationV50Manager.queryHkBaseIntroduction(requestPB);
        }
    }
}
