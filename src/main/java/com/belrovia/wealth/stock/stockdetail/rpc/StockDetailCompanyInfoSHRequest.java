/*
 * Loads a company introduction for one stock code from
 * SecuIndividualInformationV50Manager.queryBaseIntroduction. The constructor stores the code and
 * registers it with setStockCode. buildRequest puts it into a BaseIntroductionV50RequestPB, and
 * the runnable from createRunnable casts args[0] back and sends it. The cache key prefix and
 * result class differ from the HK and US variants, so their entries do not collide.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.BaseIntroductionV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.BaseIntroductionGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailCompanyInfoSHRequest extends CellRequest {

    private String stockCode;

    public StockDetailCompanyInfoSHRequest(String stockCode) {
        tag = "StockDetailCompanyInfoSHRequest";
        this.stockCode = stockCode;
        this.setStockCode(stockCode);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        // Only cacheKey and cacheType are set for caching; cacheMode keeps RpcRunConfig's default.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        // For code ABC the key is StockDetailCompanyInfoSHRequest_ABC; a null code produces the
        // suffix null.
        rpcRunConfig.cacheKey = "StockDetailCompanyInfoSHRequest_" + stockCode;
        // The result class named here differs from the request class's naming (GWV50 versus V50),
        // and both must match what queryBaseIntroduction takes and returns.
        rpcRunConfig.cacheType = BaseIntroductionGWV50ResultPB.class;
        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new CompanyInfoSHRunnable();
    }

    @Override
    public final Object buildRequest() {

        BaseIntroductionV50RequestPB requestPB = new BaseIntroductionV50RequestPB();
        requestPB.stockCode = stockCode;

        return requestPB;
    }

    private static final class CompanyInfoSHRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {

            // A cast that holds only when args[0] is the BaseIntroductionV50RequestPB from
            // buildRequest.
            BaseIntroductionV50RequestPB requestPB = (BaseIntroductionV50RequestPB) args[0];
            SecuIndividualInformationV50Manager secuIndividualInformationV50Manager = RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class);
            return secuIndividualInformationV50Manager.queryBaseIntroduction(requestPB);
        }
    }
}
