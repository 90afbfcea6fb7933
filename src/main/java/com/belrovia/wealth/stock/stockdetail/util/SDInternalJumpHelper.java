/*
 * Hides the go-to-portfolio bubble when the given context is a StockDetailActivity; a null or any
 * other context is ignored.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.content.Context;

import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;

/**
 * 内部跳转工具类
 *
 */
public class SDInternalJumpHelper {
    /**
     * 若为详情页，则隐藏前往自选的气泡
     *
     * @param context
     */
    public static void refreshStockDetail(Context context) {
        if (context != null) {
            if (context instanceof StockDetailActivity) {
                ((StockDetailActivity) context).hideGoPortfolioBubble();
            }
        }
    }
}
