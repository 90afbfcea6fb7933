package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An image view whose content is clipped to a rounded rectangle (4dp corners unless set), or to a
 * circle when oval.
 */
public class APRoundedImageView extends APImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private boolean oval;

    public APRoundedImageView(Context context) {
        super(context);
        init(context);
    }

    public APRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public boolean isOval() {
        return this.oval;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!this.oval && this.cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        this.rect.set(0, 0, getWidth(), getHeight());
        this.clipPath.reset();
        if (this.oval) {
            this.clipPath.addOval(this.rect, Path.Direction.CW);
        } else {
            this.clipPath.addRoundRect(this.rect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
