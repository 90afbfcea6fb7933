package com.alipay.mobile.pubsvc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The coloured line at the head of a rich (image and text) message: a bar across the view's top in
 * the message's head colour, three density-independent pixels thick (or the view's height, if less).
 */
public class RichTitleLineView extends View {
    private static final float LINE_DP = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;

    public RichTitleLineView(Context context) {
        super(context);
        init();
    }

    public RichTitleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichTitleLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        lineHeight = LINE_DP * getResources().getDisplayMetrics().density;
    }

    /** Sets the line's colour; density (pixels per dp) sets its thickness. */
    public void setLineColor(float density, int color) {
        lineHeight = LINE_DP * density;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), Math.min(lineHeight, getHeight()), paint);
    }
}
