/*
 * Maps a quote's direction code to a color through ContextCompat. Code 1 gives red, code 2 gives
 * green and any other code gives gray. String codes pick the portfolio quotation colors, while int
 * codes pick the separate background colors used by the top index flipper.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.belrovia.wealth.stock.portfolio.R;

/**
 * 行情颜色统一管理
 */

public class QuotationColorUtil {

    /**
     * 获取灰色文字的值
     * @param context
     * @return
     */
    public static int getQuotationGrayTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.stock_portfolio_quotation_color_gray);
    }

    /**
     * 获取文字的颜色值
     * @param context
     * @param direction
     * @return
     */
    public static int getQuotationTextColor(Context context, String direction) {
        int color;//1=红色 2=绿色 其他=灰色
        // The literal is compared first, so a null direction falls through to gray.
        if ("1".equals(direction)) {
            color = ContextCompat.getColor(context, R.color.stock_portfolio_quotation_color_red);
        } else if ("2".equals(direction)) {
            color = ContextCompat.getColor(context, R.color.stock_portfolio_quotation_color_green);
        } else {
            color = ContextCompat.getColor(context, R.color.stock_portfolio_quotation_color_gray);
        }
        return color;
    }

    /**
     * 顶部指数flipper用的价格颜色
     * @param mContext
     * @param direction
     * @return
     */
    public static int getIndexFlipperPriceColor(Context mContext, int direction) {
        // Same codes as getQuotationTextColor but as ints, and backed by the quote zone background
        // color resources.
        if (1 == direction) {
            return ContextCompat.getColor(mContext, R.color.jn_stockdetail_quotezone_top_background_red_color);
        } else if (2 == direction) {
            return ContextCompat.getColor(mContext, R.color.jn_stockdetail_quotezone_top_background_green_color);
        } else {
            return ContextCompat.getColor(mContext, R.color.jn_stockdetail_quotezone_top_background_gray_color);
        }
    }
}
