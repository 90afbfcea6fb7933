package com.alipay.mobile.safebox.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.alipay.mobile.securitybiz.R;

/**
 * The blue ring of the open animation. OpenAnimationView animates it through setValue: an arc
 * from a start angle sweeping the given degrees (negative sweeps run anticlockwise).
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int radius;
    private float startAngle;
    private float sweepAngle;

    public CircleView(Context context) {
        super(context);
        radius = getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_blue_raduis);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_blue_stroke_width));
        paint.setColor(getResources().getColor(R.color.safebox_dashboard_color));
    }

    public void setValue(int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
