package com.alipay.android.render.engine.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds drawn in code (tags, marks, plates).
 */
public class DrawableUtils {

    /**
     * A rectangle with a stroke (colour, width in px), a fill colour and a corner radius in px;
     * the last argument is the shape (GradientDrawable.RECTANGLE, OVAL ...).
     */
    public static GradientDrawable createShapeDrawable(int strokeColor, int strokeWidth, int fillColor, int radius, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createStrokeDrawable(int strokeColor, int strokeWidth, int fillColor, int radius, int shape) {
        return createShapeDrawable(strokeColor, strokeWidth, fillColor, radius, shape);
    }

    /** The short form of createShapeDrawable. */
    public static GradientDrawable a(int strokeColor, int strokeWidth, int fillColor, int radius, int shape) {
        return createShapeDrawable(strokeColor, strokeWidth, fillColor, radius, shape);
    }
}
