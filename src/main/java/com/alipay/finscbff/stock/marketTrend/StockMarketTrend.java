package com.alipay.finscbff.stock.marketTrend;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of a stock's market trend (its trend items and related items).
 */
public interface StockMarketTrend {

    @OperationType("com.alipay.finscbff.stock.marketTrend.query")
    @SignCheck
    @CheckLogin
    MarketTrendResultPB query(MarketTrendRequestPB request);
}
