package com.belrovia.wealth.stock.portfolio.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Monitor logs of the portfolio pages.
 */
public final class PortfolioLogger {

    private PortfolioLogger() {
    }

    /** Reports an RPC's outcome under the key ("1" succeeded, "0" failed). */
    public static void logRPCResult(String key, String result) {
        LoggerFactory.getMonitorLogger().mtBizReport("Stock", key, result, null);
    }
}
