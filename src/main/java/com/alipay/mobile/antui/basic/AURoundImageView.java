package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An image view with rounded corners (on by default, 4dp).
 */
public class AURoundImageView extends AUImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private boolean rounded = true;
    private float roundX;
    private float roundY;

    public AURoundImageView(Context context) {
        super(context);
        init();
    }

    public AURoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AURoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        roundX = roundY = 4 * getResources().getDisplayMetrics().density;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    public void setRoundSize(int radius) {
        setRoundSize(radius, radius);
    }

    public void setRoundSize(int radiusX, int radiusY) {
        roundX = radiusX;
        roundY = radiusY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rounded && roundX > 0 && roundY > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(rect, roundX, roundY, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
