/*
 * Measures and draws text for charts. Measuring builds a fresh Paint on each call. Drawing
 * positions text by its measured bounds, so a TextAlign flag set picks which edge or center of the
 * text lands on the given point; the chart variant first maps chart coordinates to canvas
 * coordinates.
 */
package com.alipay.mobile.swalle.chart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.mobile.swalle.chart.BaseChartView;
import com.alipay.mobile.swalle.chart.misc.TextAlign;

public class ChartUtil {
    /**
     * 计算一段文本所占的长度
     */
    public static float computeTextLength(String text, float textSize) {
        // A fresh Paint with default settings apart from size; text must not be null.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text, 0, text.length());
    }

    public static Rect computeTextBounds(String text, int textSize) {
        Paint textPaint = new Paint();
        Rect textRect = new Rect();
        textPaint.setTextSize(textSize);
        // Null or empty text is measured as a single space.
        String measured = TextUtils.isEmpty(text) ? " " : text;
        textPaint.getTextBounds(measured, 0, measured.length(), textRect);
        return textRect;
    }

    public static void drawTextVAligned(Canvas canvas, Rect textRect, String text, float x, float y, Paint paint, int flags) {
        // A null paint or empty text draws nothing; textRect is overwritten with the text's
        // bounds.
        if (paint != null && !TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), textRect);
            // Bounds are relative to the baseline, so top is negative. Example: top -20, height
            // 25, y 100: V_TOP gives baseline 120, V_CENTER 108, V_BOTTOM 95. Vertical flags are
            // checked top, then center, then bottom; with none of them (for example V_BASELINE
            // alone) y stays the baseline.
            if ((flags & TextAlign.V_TOP) > 0) {
                y = y - textRect.top;
            } else if ((flags & TextAlign.V_CENTER) > 0) {
                y = y - textRect.top - textRect.height() / 2;
            } else if ((flags & TextAlign.V_BOTTOM) > 0) {
                y = y - (textRect.top + textRect.height());
            }

            // H_CENTER wins over H_LEFT and H_RIGHT; with no horizontal flag the paint keeps its
            // previous alignment.
            if ((flags & TextAlign.H_CENTER) > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
            } else if ((flags & TextAlign.H_LEFT) > 0) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if ((flags & TextAlign.H_RIGHT) > 0) {
                paint.setTextAlign(Paint.Align.RIGHT);
            }
            canvas.drawText(text, x, y, paint);
        }
    }

    public static void drawTextVAligned(Canvas canvas, String text, float x, float y, Paint paint, int flags) {
        drawTextVAligned(canvas, new Rect(), text, x, y, paint, flags);
    }

    public static void drawTextVAlignedForChart(BaseChartView chartView, Canvas canvas, String text, float x, float y, Paint paint, int flags) {
        PointF chartOriginCoord = chartView.getChartOriginCoord();
        ChartUtil.drawTextVAligned(canvas, text, chartView.translateXForCanvas(chartOriginCoord, x), chartView.translateYForCanvas(chartOriginCoord, y), paint, flags);
    }
}
