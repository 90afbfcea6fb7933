package com.belrovia.wealth.stock.stockdetail.util;

import android.content.Context;
import android.graphics.Paint;

import java.util.List;

/**
 * Size helpers of the stock detail charts. The one-letter methods are the short forms used by the
 * chart views: a(Context, dp) and the dp methods give pixels, a(Paint, text) and b(Paint, text)
 * the drawn width and height of a text, a(values) and b(values) the largest and smallest number
 * of a list of number texts.
 */
public class StockGraphicsUtils {

    public static int dip2px(Context context, float dipValue) {
        return com.belrovia.wealth.financechart.StockGraphicsUtils.dip2px(context, dipValue);
    }

    public static int a(Context context, float dipValue) {
        return dip2px(context, dipValue);
    }

    public static int dpToPx(Context context, float dipValue) {
        return dip2px(context, dipValue);
    }

    public static int dipToPx(Context context, float dipValue) {
        return dip2px(context, dipValue);
    }

    public static int dp2px(Context context, float dipValue) {
        return dip2px(context, dipValue);
    }

    public static int a(Paint paint, String text) {
        return com.belrovia.wealth.financechart.StockGraphicsUtils.calcTextWidth(paint, text);
    }

    public static int b(Paint paint, String text) {
        return com.belrovia.wealth.financechart.StockGraphicsUtils.calcTextHeight(paint, text);
    }

    /** Text size of the label in the middle of the fund-flow ring: 14sp. */
    public static int getCenterTextSize(Context context) {
        return com.belrovia.wealth.financechart.StockGraphicsUtils.sp2px(context, 14);
    }

    /** The largest number in the texts; texts that are no number are skipped; 0 if none is. */
    public static float a(List<String> values) {
        return extreme(values, true);
    }

    /** The smallest number in the texts; texts that are no number are skipped; 0 if none is. */
    public static float b(List<String> values) {
        return extreme(values, false);
    }

    private static float extreme(List<String> values, boolean max) {
        boolean found = false;
        float result = 0;
        if (values != null) {
            for (String value : values) {
                float v;
                try {
                    v = Float.parseFloat(value.replace(",", "").trim());
                } catch (Exception e) {
                    continue;
                }
                if (!found || (max ? v > result : v < result)) {
                    result = v;
                    found = true;
                }
            }
        }
        return result;
    }
}
