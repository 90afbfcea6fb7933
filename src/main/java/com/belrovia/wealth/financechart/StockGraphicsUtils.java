package com.belrovia.wealth.financechart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Size helpers of the charts: dp and sp to pixels, and the drawn size of a text in a paint.
 */
public class StockGraphicsUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to whole pixels, rounded to the nearest. */
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * getDensity(context) + 0.5f);
    }

    /** sp to whole pixels, rounded to the nearest. */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The advance width of the text in the paint, rounded up; 0 for a null or empty text. */
    public static int calcTextWidth(Paint paint, String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        return (int) Math.ceil(paint.measureText(text));
    }

    /** The height of the text's bounds in the paint; 0 for a null or empty text. */
    public static int calcTextHeight(Paint paint, String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
