package com.alipay.mobile.stocktrade.utils;

import com.belrovia.wealth.stockcommon.utils.JumpHelper;

/**
 * Links out of the stock trade pages.
 */
public final class TradeUtil {

    private TradeUtil() {
    }

    /**
     * Opens the link: an app scheme link goes to the scheme service, any other link opens in the
     * H5 container (encoded when asked).
     */
    public static void jumpToH5(String url, boolean isNeedEncode) {
        if (url != null && url.contains("://platformapi/")) {
            JumpHelper.processSchema(url);
        } else {
            JumpHelper.jumpToH5AddHeader(url, isNeedEncode);
        }
    }
}
