/*
 * Draws a span's text inside a filled, rounded rectangle instead of the normal text rendering.
 * getSize must run before draw. It counts the leading space characters of the range and measures
 * the whole range with the line's paint, then stores both values in fields that draw reads. draw
 * paints a pill whose height follows the line's ascent and descent. It then draws the text after
 * those spaces in a smaller, separately coloured paint, centred across the pill's width.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;

public class RectBackgroundColorSpan extends ReplacementSpan {

    private static final String TAG = "RectBackgroundColorSpan";

    private int backgroundColor;
    private int textColor;
    private int cornerRadius;
    private int textSizeDelta;
    private int verticalInset;
    private int strokeWidth;
    private int spaceCount;

    /**
     * the measured rectangle width
     */
    private int rectWidth;

    RectBackgroundColorSpan(Context context, int color, int fontColor, int cornerRadius) {
        this.backgroundColor = color;
        this.textColor = fontColor;
        this.cornerRadius = cornerRadius;

        // Text inside the pill is drawn this many pixels smaller than the text size of the
        // surrounding paint.
        textSizeDelta = StockGraphicsUtils.dpToPx(context, 4.0f);
        // The pill's top and bottom edges are each pulled in by this many pixels.
        verticalInset = StockGraphicsUtils.dpToPx(context, 1.0f);
        strokeWidth = StockGraphicsUtils.dpToPx(context, 1.0f);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // draw rectangle
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);

        // draw text
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(paint.getTextSize() - textSizeDelta);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // Draw skips as many characters from start as getSize counted leading space characters in
        // the range.
        int realTextWidth = (int) textPaint.measureText(text, start+spaceCount, end);

        // Width left over once the leading spaces are skipped and the smaller font is used; for
        // example, rectWidth 100 and realTextWidth 60 give 40.
        int allSpace = rectWidth - realTextWidth;

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text.toString(), start+spaceCount, end, textBounds);

        // Keep 25% allSpace of the Rectangle on the left
        float leftPadding = allSpace * 0.75f;
        RectF rect = new RectF(x, y + paint.ascent(), x + rectWidth, y + paint.descent());
        rect.top += verticalInset;
        rect.bottom -= verticalInset;

        // With allSpace 40 the pill starts at x+20 and the text at x+30, so 60-wide text ends at
        // x+90 against the pill's right edge at x+100, leaving 10 pixels on each side.
        rect.left += allSpace / 2;

        // Replaces the radius given to the constructor with half the pill height, so both ends are
        // fully round.
        cornerRadius = (int) rect.height() / 2;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Sets the baseline where the bottom of a vertically centred text-bounds box would sit; a
        // 40-pixel pill and 20-pixel bounds put it 10 pixels above the pill's bottom.
        float baseLineY = rect.bottom - (rect.height() - textBounds.height()) / 2;

        canvas.drawText(text , start + spaceCount, end, x + leftPadding, baseLineY, textPaint);

        LoggerFactory.getTraceLogger().debug(TAG, "start: " + start + ", space count: " + spaceCount + ", end: " + end);
        LoggerFactory.getTraceLogger().debug(TAG, "rect size: " + rectWidth);
        LoggerFactory.getTraceLogger().debug(TAG, "real text size: "+ realTextWidth);
        LoggerFactory.getTraceLogger().debug(TAG, "left space: " + (x + leftPadding - rect.left));
        LoggerFactory.getTraceLogger().debug(TAG, "right space: " + (rect.right - (x + leftPadding + realTextWidth)));
        LoggerFactory.getTraceLogger().debug(TAG, "total space: " + allSpace);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int count = 0;
        // Stops at the first non-space character and never reads past the text length, even when
        // end is larger.
        for (int index = start; index < end && index < text.length(); index++) {
            char c = text.charAt(index);
            if (Character.isSpaceChar(c)) {
                count++;
            } else {
                break;
            }
        }

        spaceCount = count;

        // Measures the full range, leading spaces included, with the outer paint; fm is left
        // untouched.
        rectWidth = (int) paint.measureText(text, start, end);
        return rectWidth;
    }
}
