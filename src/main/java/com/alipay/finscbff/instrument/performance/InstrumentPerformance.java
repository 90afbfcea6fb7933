/*
 * Declares one remote call that maps a StockPerformanceQueryRequestPB to a
 * StockPerformanceQueryResultPB, annotated with its operation type string plus sign and login
 * checks.
 */
package com.alipay.finscbff.instrument.performance;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface InstrumentPerformance {

    @OperationType("alipay.secuprod.information.queryPerformanceReportV50")
    @SignCheck
    @CheckLogin
    StockPerformanceQueryResultPB queryPerformanceReportV50(StockPerformanceQueryRequestPB stockPerformanceQueryRequestPB);
}
