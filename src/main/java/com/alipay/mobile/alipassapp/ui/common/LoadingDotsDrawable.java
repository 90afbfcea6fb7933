/*
 * Draws a filled background, optionally with only the top two corners rounded, and optionally a
 * row of evenly spaced dots centred on the top or bottom edge. Sizes start as dp in static fields
 * and are converted to pixels once when the class loads, so every instance shares the same dot
 * geometry while colours and flags are per instance.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * @description: 绘制背景，并在上边缘或下边缘画一排圆点
 */
public final class LoadingDotsDrawable extends Drawable {
    private static float dotRadius = 3.33f;
    private static float dotSpacing = 5.33f;
    private static float dotCellWidth = 12.0f;
    private static int cornerRadius = 5;
    private final RectF bounds = new RectF();
    private final Paint fillPaint = new Paint();
    private final Paint dotPaint = new Paint();

    /**
     * Read on every draw: true centres the dots on the bottom edge, false on the top edge.
     */
    public boolean alignBottom = true;

    private boolean roundCorners;
    private boolean showDots;

    public LoadingDotsDrawable(int bgColor, int dotColor) {
        // Delegates first because the three-argument constructor paints dots white; setting
        // dotColor afterwards overrides that.
        this(bgColor, true, true);
        dotPaint.setColor(dotColor);
    }

    public LoadingDotsDrawable(int bgColor, boolean roundCorners, boolean showDots) {
        this.roundCorners = roundCorners;
        this.showDots = showDots;
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bgColor);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());

        if (roundCorners) {
            // 只保留上方两角为圆角
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            // Covers the lower rounded corners, leaving only the top two round. It starts at
            // bounds.left and bounds.top + cornerRadius*2.
            canvas.drawRect(bounds.left, bounds.top + cornerRadius * 2, bounds.right, bounds.bottom, fillPaint);
        } else {
            canvas.drawRect(bounds, fillPaint);

        }

        if (showDots) {
            int numDots = (int) (bounds.width() / dotCellWidth);
            // Halves the width left over after whole cells, plus one spacing. With cell 36,
            // spacing 16 and radius 10 px on a 200 px width: 5 dots, leftover 20, leftSpacing
            // (20+16)/2 = 18, centres at 28, 64 … 172, leaving 18 px on each side.
            int leftSpacing = (int) ((((int) (bounds.width() - numDots * dotCellWidth)) + dotSpacing) / 2.0f);
            for (int i = 0; i < numDots; i++) {
                float cx = bounds.left + leftSpacing + dotRadius + i * (dotRadius * 2 + dotSpacing);
                float cy = alignBottom ? bounds.bottom : bounds.top;
                canvas.drawCircle(cx, cy, dotRadius, dotPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    static {
        // Runs after the field initializers above it, so it converts their dp values; placed above
        // the declarations, the initializers would overwrite the converted values.
        Context context = AlipayApplication.getInstance().getBaseContext();
        dotRadius = DensityUtil.dip2px(context, dotRadius);
        dotSpacing = DensityUtil.dip2px(context, dotSpacing);
        dotCellWidth = DensityUtil.dip2px(context, dotCellWidth);
        cornerRadius = DensityUtil.dip2px(context, cornerRadius);
    }
}
