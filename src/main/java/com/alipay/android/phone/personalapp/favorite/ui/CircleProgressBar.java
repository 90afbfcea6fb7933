/*
 * Draws a round progress indicator: a disc in the background color, a pie wedge in the progress
 * color that grows clockwise from the top, and a thin ring of the same color outside it. The
 * attribute constructor derives all sizes from a dimension resource and density conversion.
 * setProgress stores the value and asks for a redraw, and onDraw rebuilds the picture from the
 * fields on every pass.
 */
package com.alipay.android.phone.personalapp.favorite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;

public class CircleProgressBar extends View {

    private Paint paint;
    /**
     * Stays -1 when the single-argument constructor is used, so onDraw draws nothing; only the
     * attribute constructor sets it and creates the paint.
     */
    private int arcRadius = -1;
    private int backgroundColor = 0;
    private int progressColor = -1;
    private int progress = -1;
    private int strokeWidth;

    private int radius;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = context.getResources().getDimensionPixelOffset(R.dimen.video_pregress_radius);
        // The pie is 3dp smaller in radius than the outer ring, which leaves a gap between them.
        arcRadius = radius - DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 3f);
        backgroundColor = 0;
        progressColor = Color.WHITE;
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ( arcRadius != -1 && getVisibility() == VISIBLE ) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, arcRadius, paint);
            
            // Progress is read as a percentage: 25 gives 25 / 100 * 360 = 90 degrees, while the
            // initial -1 or any negative value gives no wedge.
            float sweepAngle = progress >= 0 ? (float) progress / 100f * 360f : 0f;
            paint.setColor(progressColor);
            RectF arcRect = new RectF((float) (getWidth() - arcRadius * 2) / 2f, (float) (getHeight() - arcRadius * 2f) / 2f, getWidth() - (float) (getWidth() - arcRadius * 2) / 2f, (float) (getHeight() - (getHeight() - arcRadius * 2f) / 2f));
            // Starting at 270 degrees puts the wedge's edge at twelve o'clock, and useCenter true
            // closes it to the center as a slice.
            canvas.drawArc(arcRect, 270f, sweepAngle, true, paint);
            
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onDraw skips drawing while the view is hidden, so becoming visible needs a fresh pass.
        if ( visibility == VISIBLE ) {
            invalidate();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
