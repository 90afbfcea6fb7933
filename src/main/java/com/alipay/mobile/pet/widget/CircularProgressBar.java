/*
 * Shows progress as a ring of 48 short radial ticks, coloring the first ones in the completed
 * color and the rest in the uncompleted color. Stroke thickness comes from a dimension resource,
 * while both colors must come from the setters; until set they stay 0, which is fully transparent.
 * Progress is read on a 0 to 100 scale.
 */
package com.alipay.mobile.pet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;

public class CircularProgressBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Length in pixels of each tick line.
     */
    private static final float TICK_WIDTH      = 20;
    /**
     * Degrees between ticks, giving 360 / 7.5 = 48 ticks.
     */
    private static final float TICK_DENSITY    = 7.5f;
    private static final int   CIRCLE_DEGREE   = 360;
    private static final int   PROGRESS_MAX_VALUE   = 100;
    private Paint mCirclePaint;
    private float progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int mCompletedColor;
    private int mUncompletedColor;


    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int thickness = (int) ResourceUtils.getDimen(R.dimen.ar_record_progress_stroke);


        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(thickness);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        final float halfWidth = getWidth() / 2;
        float halfHeight = getHeight() / 2;
        int tickNum = (int) (CIRCLE_DEGREE / TICK_DENSITY);
        // Truncates toward zero: progress 50 colors 48 * 50 / 100 = 24 ticks, and progress 99
        // colors 47.
        int progressTick = (int) (tickNum * progress/PROGRESS_MAX_VALUE);
        for (int i = 0; i < tickNum; i++) {
            if(i<progressTick){
                mCirclePaint.setColor(mCompletedColor);
            }else{
                mCirclePaint.setColor(mUncompletedColor);
            }
            // Each tick is a vertical line from y = 10 to y = 30 at the horizontal center, at the
            // top of the view before rotation.
            canvas.drawLine(halfWidth, TICK_WIDTH + 10, halfWidth, 10, mCirclePaint);
            // Rotating the canvas about the center moves the next tick 7.5 degrees along; after 48
            // steps the rotation totals a full turn.
            canvas.rotate(TICK_DENSITY, halfWidth, halfHeight);
        }
    }

    /**
     * No invalidate here, so a new color shows only on the next redraw.
     */
    public void setCompletedColor(int color) {
        mCompletedColor = color;
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "setProgress(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setUncompletedColor(int color) {
        mUncompletedColor = color;
    }
}
