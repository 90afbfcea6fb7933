/*
 * Maps the quote flags "1" and "2" to colours for the detail page's top quote area, price text and
 * animation, with a fallback colour for any other value.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.content.Context;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;

/**
 * 详情页行情相关颜色集合
 *
 */
public class QuotationTextUtil {

    /**
     * 根据涨跌标识获取顶部行情区背景色
     *
     * @param colorFlag "1"为红，"2"为绿，其余为灰
     *
     * @return 颜色值
     */
    public static int getTopBackgroundColor(Context context, String colorFlag) {
        // The constant is on the left of equals, so a null flag matches neither branch and gets
        // the gray background instead of throwing.
        if ("1".equals(colorFlag)) {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotezone_top_background_red_color);
        } else if ("2".equals(colorFlag)) {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotezone_top_background_green_color);
        } else {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotezone_top_background_gray_color);
        }
    }

    /**
     * 根据股票价位状态获取字体颜色
     *
     * @param context 资源类
     * @param priceColorFlag 字体色标识符
     *
     * @return 颜色值
     */
    public static int getPriceColor(Context context, String priceColorFlag) {
        // Same three-way mapping as the background: "1", "2", and anything else, including null.
        if ("1".equals(priceColorFlag)) {
            return ThemeUtils.getColor(context,R.color.c_f4333c);
        } else if ("2".equals(priceColorFlag)) {
            return ThemeUtils.getColor(context,R.color.c_1caa3d);
        } else {
            return ThemeUtils.getColor(context,R.color.c_999999);
        }
    }
    /**
     * 根据状态返回上下行的颜色
     * @param context
     * @param aniChartFlag
     * @return
     */
    public static int getAniBackgroundColor(Context context, String aniChartFlag) {
        // Flags other than "1" and "2" yield the platform transparent colour, so no tinted
        // background shows for neutral or unknown states.
        if ("1".equals(aniChartFlag)) {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotation_ani_red_bak);
        } else if ("2".equals(aniChartFlag)) {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotation_ani_green_bak);
        } else {
            return ThemeUtils.getColor(context,android.R.color.transparent);
        }
    }

    /**
     * 根据股票状态获取动画中央颜色
     *
     * @param context 资源类
     * @param aniChartFlag 动画表示符
     *
     * @return 颜色值
     */
    public static int getAniCenterColor(Context context, String aniChartFlag) {
        // Mirrors getAniBackgroundColor with the centre colour resources; a null or unknown flag
        // again gives transparent.
        if ("1".equals(aniChartFlag)) {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotation_ani_red_center_color);
        } else if ("2".equals(aniChartFlag)) {
            return ThemeUtils.getColor(context,R.color.jn_stockdetail_quotation_ani_green_center_color);
        } else {
            return ThemeUtils.getColor(context,android.R.color.transparent);
        }
    }
}
