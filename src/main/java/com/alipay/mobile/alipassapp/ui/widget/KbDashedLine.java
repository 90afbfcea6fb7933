/*
 * Draws one dashed stroke along the top edge of the view (horizontal) or its left edge (any other
 * orientation). Color, stroke width, dash length, gap and orientation start from built-in defaults
 * and can be replaced by XML attributes. All of them are baked into a single Paint in init, and
 * each setter updates the field and that Paint in place. The line path is built lazily on the
 * first draw and reused on every later draw.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.mobile.common.utils.DensityUtil;

/**
 * 虚线特殊的线段
 */
public class KbDashedLine extends View {

    /**
     * Shared by every draw; the setters mutate it, so their changes show on the next onDraw.
     */
    private Paint dashPaint;
    /**
     * Null until the first onDraw, then kept, so it holds the width or height the view had at that
     * first draw.
     */
    private Path dashPath;
    private int dashColor;
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;
    /**
     * Compared only against horizontalOrientation; every other value produces a vertical line.
     */
    private int orientation;
    /**
     * The orientation value that means horizontal, and the default for every instance.
     */
    public static int horizontalOrientation = 0;

    public KbDashedLine(Context context) {
        super(context);
        init(context, null);
    }

    public KbDashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KbDashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // These defaults apply when no attribute set is given, and they are also the fallback for
        // each attribute absent from the set.
        dashColor = (getContext().getResources().getColor(R.color.line_color));
        strokeWidth = DensityUtil.dip2px(getContext(), 1);
        dashWidth = DensityUtil.dip2px(getContext(), 5.33f);
        dashGap = DensityUtil.dip2px(getContext(), 2.67f);
        orientation = horizontalOrientation;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.alipay.mobile.alipassapp.R.styleable.KbDashedLine);
            dashColor = typedArray.getColor(com.alipay.mobile.alipassapp.R.styleable.KbDashedLine_dash_color, dashColor);
            strokeWidth = typedArray.getDimensionPixelSize(com.alipay.mobile.alipassapp.R.styleable.KbDashedLine_stroke_width, strokeWidth);
            // Dimension attributes come back as whole pixels, so the float defaults are truncated
            // to int when used as fallbacks.
            dashWidth = typedArray.getDimensionPixelSize(com.alipay.mobile.alipassapp.R.styleable.KbDashedLine_dash_width, (int) dashWidth);
            dashGap = typedArray.getDimensionPixelSize(com.alipay.mobile.alipassapp.R.styleable.KbDashedLine_dash_gap, (int) dashGap);
            orientation = typedArray.getInt(com.alipay.mobile.alipassapp.R.styleable.KbDashedLine_orientation, orientation);
            // Returns the array to the pool; it must come after the last read.
            typedArray.recycle();
        }
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(dashColor);
        dashPaint.setStrokeWidth(strokeWidth);
        // Dashes of dashWidth alternate with gaps of dashGap, and the phase of 1 shifts the
        // pattern's start by one unit. For example, a dash of 16 and a gap of 8 repeat every 24
        // pixels.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashGap, dashWidth, dashGap}, 1);
        dashPaint.setPathEffect(dashPathEffect);
    }

    public int getDashColor() {
        return dashColor;
    }

    public float getDashGap() {
        return dashGap;
    }

    public float getDashWidth() {
        return dashWidth;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built only once, using the size available at the first draw.
        if (null == dashPath) {
            dashPath = new Path();
            if (orientation == horizontalOrientation) {
                // The path runs along y = 0 and the stroke is centred on it, so half the stroke
                // width lies above the view's top edge.
                dashPath.moveTo(0, 0);
                dashPath.lineTo(getWidth(), 0);
            } else {
                dashPath.moveTo(0, 0);
                dashPath.lineTo(0, getHeight());
            }
        }
        canvas.drawPath(dashPath, dashPaint);
    }

    /**
     * Updates the Paint only; nothing here calls invalidate, so the new color appears on the next
     * draw.
     */
    public void setDashColor(int dashColor) {
        this.dashColor = dashColor;
        dashPaint.setColor(dashColor);
    }

    public void setDashGap(float dashGap) {
        this.dashGap = dashGap;
        // A DashPathEffect's intervals are fixed once it is created, so a new effect is built with
        // the current width and the new gap.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashGap, dashWidth, dashGap}, 1);
        dashPaint.setPathEffect(dashPathEffect);
    }

    public void setDashWidth(float dashWidth) {
        this.dashWidth = dashWidth;
        // Rebuilt for the same reason as in setDashGap, this time pairing the new width with the
        // current gap.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashWidth, dashGap, dashWidth, dashGap}, 1);
        dashPaint.setPathEffect(dashPathEffect);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        dashPaint.setStrokeWidth(strokeWidth);
    }
}
