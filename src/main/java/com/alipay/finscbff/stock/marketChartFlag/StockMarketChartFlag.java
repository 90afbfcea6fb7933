/*
 * Declares one remote query that takes a MarketChartFlagRequestPB and returns a
 * MarketChartFlagResultPB under a fixed operation type, with sign-check and login-check
 * annotations on it.
 */
package com.alipay.finscbff.stock.marketChartFlag;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockMarketChartFlag {

    /**
     * Queries the flags to mark on a stock's market chart.
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "com.alipay.finscbff.stock.marketChartFlag.query")
    public MarketChartFlagResultPB query(MarketChartFlagRequestPB request);
}
