/*
 * Declares the remote stock dividend query, named by its OperationType string, taking a
 * StockDividendQueryRequestPB and returning a StockDividendQueryResultPB.
 */
package com.alipay.finscbff.instrument.dividend;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface InstrumentDividend {
    @OperationType("alipay.secuprod.information.queryStockDividendV50")
    @SignCheck
    @CheckLogin
    StockDividendQueryResultPB queryStockDividendV50(StockDividendQueryRequestPB stockDividendQueryRequestPB);
}
