package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The frame drawn around the face found in the preview; an empty rectangle draws nothing. */
public class CaptureRect extends View {

    private final Paint paint = new Paint();
    private int x;
    private int y;
    private int width;
    private int height;

    public CaptureRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setProperty(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (width > 0 && height > 0) {
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
    }
}
