/*
 * Declares one remote query that maps a StockTrendMgetRequestPB to a StockTrendMgetResponsePB
 * under a fixed operation type, with sign-check and login-check annotations.
 */
package com.alipay.finscbff.stock.mgetTrends;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface StockMgetTrends {

    /**
     * Queries trend data for several symbols at once.
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "com.alipay.finscbff.stock.mgetTrends.query")
    public StockTrendMgetResponsePB query(StockTrendMgetRequestPB request);
}
