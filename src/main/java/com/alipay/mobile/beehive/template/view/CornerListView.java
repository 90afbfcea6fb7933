package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose drawing is clipped to a rectangle with rounded corners (6dp), used as the body of
 * the message pop menu. Dividers and the scroll bar are off.
 */
public class CornerListView extends ListView {
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float radius;

    public CornerListView(Context context) {
        super(context);
        init(context);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.radius = 6 * context.getResources().getDisplayMetrics().density;
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setCacheColorHint(0);
    }

    /** Sets the corner radius in pixels. */
    public void setCornerRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        this.clipRect.set(0, 0, getWidth(), getHeight());
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.clipRect, this.radius, this.radius, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
