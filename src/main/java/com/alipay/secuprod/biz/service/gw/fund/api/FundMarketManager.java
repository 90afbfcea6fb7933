package com.alipay.secuprod.biz.service.gw.fund.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.secuprod.biz.service.gw.fund.request.FundProfitTrendMapRequest;
import com.alipay.secuprod.biz.service.gw.fund.result.FundProfitTrendMapResult;

/**
 * The RPC facade of a fund's market data (its profit trend).
 */
public interface FundMarketManager {

    @OperationType("alipay.secuprod.fund.queryFundProfitTrendMap")
    @SignCheck
    FundProfitTrendMapResult queryFundProfitTrendMap(FundProfitTrendMapRequest request);
}
