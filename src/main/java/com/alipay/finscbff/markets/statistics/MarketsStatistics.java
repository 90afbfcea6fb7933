/*
 * Declares the remote query that takes a MarketStatisticsRequestPB and returns a
 * MarketStatisticsResultPB. Its annotations bind it to an operation-type key and mark it for
 * signature and login checks.
 */
package com.alipay.finscbff.markets.statistics;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface MarketsStatistics {
    @OperationType("com.alipay.finscbff.markets.statistics.query")
    @SignCheck
    @CheckLogin
    MarketStatisticsResultPB query(MarketStatisticsRequestPB marketStatisticsRequestPB);
}
