package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A close button that draws its own icon: a cross in one colour across the view. */
public class APSelfDrawIconButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public APSelfDrawIconButton(Context context) {
        this(context, null);
    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(1f, Math.min(getWidth(), getHeight()) / 8f);
        paint.setStrokeWidth(stroke);
        float l = getPaddingLeft() + stroke / 2;
        float t = getPaddingTop() + stroke / 2;
        float r = getWidth() - getPaddingRight() - stroke / 2;
        float b = getHeight() - getPaddingBottom() - stroke / 2;
        canvas.drawLine(l, t, r, b, paint);
        canvas.drawLine(l, b, r, t, paint);
    }
}
