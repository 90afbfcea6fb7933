package com.alipay.mobile.payee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame with a thin line along its top and its bottom (the pay form's fixed amount). */
public class HorizontalLinesFrameLayout extends FrameLayout {
    final Paint paint = new Paint();

    public HorizontalLinesFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE5E5E5);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
    }
}
