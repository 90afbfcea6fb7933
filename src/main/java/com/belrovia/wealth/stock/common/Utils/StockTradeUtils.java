package com.belrovia.wealth.stock.common.Utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stock trade helpers of the stock tab. */
public class StockTradeUtils {

    /**
     * The stock tab (StockWidgetGroup) opened the trade entrance: it has already cached the
     * switch and told the pages; nothing in the tree says more is due, so the opening is logged.
     */
    public static void onTradeEntranceOpened() {
        LoggerFactory.getTraceLogger().info("StockTradeUtils", "trade entrance opened");
    }
}
