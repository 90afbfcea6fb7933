/*
 * Replaces its text range with blank space of a fixed width: getSize always returns the width
 * passed to the constructor, and draw paints nothing.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * @explain 只占固定宽度、不绘制内容的补充字符
 */
public class PaddingSpan extends ReplacementSpan{
    private int size;

    public PaddingSpan(int size){
        this.size=size;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return size;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
    }
}
