package com.alipay.android.phone.businesscommon.clean.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The clean screen's pie of the app's space: four slices of the given angles (cache, chat, emoji,
 * message box, in that order from the top, clockwise) and the rest of the circle for other data.
 */
public class PieView extends View {

    private static final int[] COLORS = {0xFF1E90FF, 0xFF2EC4B6, 0xFFFFB400, 0xFFFF6F59};
    private static final int OTHER_COLOR = 0xFFDDDDDD;

    private final int[] angles = new int[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context) {
        super(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFirstAngle(int angle) {
        angles[0] = angle;
    }

    public void setSecondAngle(int angle) {
        angles[1] = angle;
    }

    public void setThirdAngle(int angle) {
        angles[2] = angle;
    }

    public void setForthAngle(int angle) {
        angles[3] = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setColor(OTHER_COLOR);
        canvas.drawOval(oval, paint);
        float start = -90;
        for (int i = 0; i < angles.length; i++) {
            int sweep = Math.min(angles[i], (int) (270 - start));
            if (sweep <= 0) {
                continue;
            }
            paint.setColor(COLORS[i]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.WHITE);
        float hole = size / 4;
        canvas.drawCircle(oval.centerX(), oval.centerY(), hole, paint);
    }
}
