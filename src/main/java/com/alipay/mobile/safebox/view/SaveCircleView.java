/*
 * Draws three filled concentric circles, outer, middle and inner, centered in a square view, then
 * outlines all three with a border stroke. The middle circle uses a sweep gradient in UNLOCK_MODE
 * and a radial gradient otherwise. setMode switches the mode, redraws, and starts or cancels a
 * looping rotation of the whole view. Radii and stroke width come from dimension resources read
 * once at construction.
 */
package com.alipay.mobile.safebox.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alipay.mobile.securitybiz.R;

public class SaveCircleView extends View {
    public static final int UNLOCK_MODE = 0;
    /**
     * Any mode other than UNLOCK_MODE is drawn with the lock gradient.
     */
    public static final int LOCK_MODE = 1;

    private Paint paint = null;
    private int centerX;
    private int centerY;
    private int innerRadius;
    private int middleRadius;
    private int outerRadius;
    private int circleWidth;

    /**
     * Defaults to 0, which is UNLOCK_MODE, but the rotation only starts when setMode is called.
     */
    private int mode;

    private ObjectAnimator rotationAnimator;

    public SaveCircleView(Context context) {
        super(context);
        initialize();
    }

    public SaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SaveCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        innerRadius = getResources().getDimensionPixelSize(R.dimen.safebox_save_animation_inner_radius);
        middleRadius = getResources().getDimensionPixelSize(R.dimen.safebox_save_animation_middle_radius);
        outerRadius = getResources().getDimensionPixelSize(R.dimen.safebox_save_animation_outer_radius);
        circleWidth = getResources().getDimensionPixelSize(R.dimen.safebox_save_circle_width);
        paint = new Paint();
        paint.setAntiAlias(true);

        // Animates the View's own rotation property, so the whole view turns. Only the sweep
        // gradient changes with angle, so only the middle circle appears to spin.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[]{0f, 360f});
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // Repeats until stopAnim cancels it.
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // One full turn per 1000 ms, at a constant speed because of the linear interpolator.
        rotationAnimator.setDuration(1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 1、绘制最外层圆
         * 2、绘制中层旋转圆
         * 3、绘制内层圆
         */

        paint.reset();
        // reset clears the style, color and shader left by the previous draw, so anti-aliasing has
        // to be set again each time.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.safebox_save_circle_outer_color));
        canvas.drawCircle(centerX, centerY, outerRadius, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Shader shader = null;
        if (mode == UNLOCK_MODE) {
            int startColor = getResources().getColor(R.color.safebox_save_circle_middle_start_color);
            int endColor = getResources().getColor(R.color.safebox_save_circle_middle_end_color);
            // Color stops at 0, 0.8 and 1: the start color blends to the end color by 80% of the
            // turn, then back to the start color, so the seam at 0/360 degrees matches.
            shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor, startColor}, new float[]{0f, 0.8f, 1f});
            paint.setShader(shader);
            paint.setColor(getResources().getColor(R.color.safebox_save_circle_outer_color));
        } else {
            int startColor = getResources().getColor(R.color.safebox_save_circle_middle_lock_start_color);
            int endColor = getResources().getColor(R.color.safebox_save_circle_middle_lock_end_color);

            // The gradient runs from the center out to outerRadius and mirrors beyond it; the
            // middle circle shows only its first middleRadius of that span.
            shader = new RadialGradient(centerX, centerY, outerRadius, startColor, endColor, Shader.TileMode.MIRROR);
            paint.setShader(shader);
            paint.setColor(getResources().getColor(R.color.safebox_save_circle_outer_color));
        }
        canvas.drawCircle(centerX, centerY, middleRadius, paint);


        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.safebox_save_circle_inner_color));
        canvas.drawCircle(centerX, centerY, innerRadius, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // This is the same resource as circleWidth.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.safebox_save_circle_width));
        paint.setColor(getResources().getColor(R.color.safebox_save_boder_color));
        // The strokes are drawn after all fills, so the borders sit on top. The stroke is centered
        // on each radius, so the outer border reaches half the stroke width past outerRadius.
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        canvas.drawCircle(centerX, centerY, middleRadius, paint);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The center is in the view's own coordinates, half its width and height.
        centerX = (right - left) / 2;
        centerY = (bottom - top) / 2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's measure specs are ignored for a fixed square; for example, outerRadius 100
        // px and circleWidth 4 px give 208 x 208 px, leaving room for the outer stroke.
        setMeasuredDimension(outerRadius * 2 + circleWidth * 2, outerRadius * 2 + circleWidth * 2);
    }

    /**
     * 设置当前view的模式： 锁定或者解锁
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Unlock redraws and then spins; any other mode cancels the spin first and then redraws
        // the lock gradient.
        if (this.mode == UNLOCK_MODE) {
            invalidate();
            rotationAnimator.start();
        } else {
            stopAnim();
            invalidate();
        }
    }

    public void stopAnim() {
        // Cancel leaves the view at whatever angle it had reached.
        if (rotationAnimator != null)
            rotationAnimator.cancel();
    }
}
