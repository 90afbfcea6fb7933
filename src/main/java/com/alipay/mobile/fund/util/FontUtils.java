/*
 * Measures a string with a Paint, keeping the glyph width but using the font's full
 * ascent-to-descent height.
 */
package com.alipay.mobile.fund.util;

import android.graphics.Paint;
import android.graphics.Rect;

public class FontUtils {
    /**
     * Returns null for a null or empty string. For example, with ascent -20 and descent 5, bottom
     * becomes top + 25 whatever the glyphs are.
     */
    public static Rect getTextBoundsRect(String str, Paint textPaint) {
        Rect result = null;
        Rect bounds = new Rect();
        if (!(str == null || str.length() == 0)) {
            textPaint.getTextBounds(str, 0, str.length(), bounds);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Height spans the full font ascent and descent, not just the glyphs
            bounds.bottom = bounds.top + ((int) ((-fontMetrics.ascent) + fontMetrics.descent));
            result = bounds;
        }
        return result;
    }
}
