package com.alipay.wealthbffweb.stock.stockid;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade that finds a stock's id by its symbol.
 */
public interface StockSearchId {

    @OperationType("com.alipay.wealthbffweb.stock.stockid.getStockIdBySymbol")
    @SignCheck
    @CheckLogin
    StockIdResponse getStockIdBySymbol(StockIdResquest request);
}
