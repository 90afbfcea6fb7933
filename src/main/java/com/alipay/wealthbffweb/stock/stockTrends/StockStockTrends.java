package com.alipay.wealthbffweb.stock.stockTrends;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of a stock's intraday trend.
 */
public interface StockStockTrends {

    @OperationType("com.alipay.wealthbffweb.stock.stockTrends.query")
    @SignCheck
    @CheckLogin
    StockTrendResponse query(StockTrendRequest request);
}
