/*
 * Draws a progress ring: a full circle in bgColor with an arc in color on top, starting at 12
 * o'clock and sweeping counterclockwise in proportion to progress / max. Attributes from the
 * CircleProgressBar styleable set the starting thickness, progress, colors and range, and init
 * builds both stroke paints from them. onMeasure forces a square size and recomputes rectF inset
 * by half the stroke; onDraw then strokes both shapes into that rectangle. The setters update
 * fields and paints and invalidate; those that change the stroke or a color also request layout.
 */
package com.alipay.mobile.pet.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.pet.R;

public class CircleProgressBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Paint backgroundPaint;
    private Paint foregroundPaint;
    /**
     * Default stroke in pixels, used when the layout gives no progressBarThickness.
     */
    private float strokeWidth = 4;

    /**
     * Measured against max, so with the default max of 100 it reads as a percentage.
     */
    private float progress = 0;
    private int min = 0;
    private int max = 100;

    private int startAngle = -90;
    /**
     * Foreground arc color; bgColor below is the full circle behind it.
     */
    private int color = Color.DKGRAY;
    private int bgColor = Color.BLACK;

    private RectF rectF;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, "init(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        rectF = new RectF();

        // Only attributes from the layout are read; a default style of 0 adds no theme defaults.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = styledAttributes.getDimension(
                    R.styleable.CircleProgressBar_progressBarThickness, strokeWidth);
            progress = styledAttributes.getFloat(
                    R.styleable.CircleProgressBar_progress, progress);
            color = styledAttributes.getInt(
                    R.styleable.CircleProgressBar_progressbarColor, color);
            bgColor = styledAttributes.getInt(
                    R.styleable.CircleProgressBar_progressbarBgColor, bgColor);
            min = styledAttributes.getInt(
                    R.styleable.CircleProgressBar_min, min);
            max = styledAttributes.getInt(
                    R.styleable.CircleProgressBar_max, max);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            styledAttributes.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(bgColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        // Rounds sharp corners in the arc's stroked path with a radius of 10.
        foregroundPaint.setPathEffect(new CornerPathEffect(10));
    }

    /**
     * Scales only the alpha channel and keeps the RGB channels: alpha 200 with factor 0.5 gives
     * 100.
     */
    public int adjustAlpha(int color, float factor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color), new Float(factor)}, this, changeQuickRedirect, false, "adjustAlpha(int,float)", new Class[]{Integer.TYPE, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Multiplies each RGB channel by fraction and caps it at 255, keeping alpha: red 200 with
     * fraction 1.5 gives 300, capped to 255; a fraction below 1 darkens instead.
     */
    public int lightenColor(int color, float fraction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color), new Float(fraction)}, this, changeQuickRedirect, false, "lightenColor(int,float)", new Class[]{Integer.TYPE, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int red = (int) (Color.red(color) * fraction);
        int green = (int) (Color.green(color) * fraction);
        int blue = (int) (Color.blue(color) * fraction);

        red = Math.min(255, red);
        green = Math.min(255, green);
        blue = Math.min(255, blue);
        int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Draw the arc
        // we start from -90 degrees. Because that's 12 o'clock
        canvas.drawOval(rectF, backgroundPaint);
        // A negative sweep draws counterclockwise: progress 25 with max 100 gives -90, a quarter
        // ring from 12 o'clock to 9 o'clock.
        float angle = -360 * progress / max;
        canvas.drawArc(rectF, startAngle, angle, false, foregroundPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getDefaultSize takes the size from the measure spec, or the suggested minimum when the
        // spec is UNSPECIFIED.
        int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);

        int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        // The smaller side wins, so 300 by 200 measures as 200 by 200; with a stroke of 4 the oval
        // rect becomes (2,2,198,198), keeping the stroke's outer half inside the view.
        final int min = Math.min(desiredWidth, desiredHeight);
        setMeasuredDimension(min, min);
        float left = 0;
        float top = 0;
        left += strokeWidth / 2;
        top += strokeWidth / 2;
        float right = min;
        float bottom = min;
        right -= strokeWidth / 2;
        bottom -= strokeWidth / 2;

        rectF.set(left, top, right, bottom);
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(bgColor)}, this, changeQuickRedirect, false, "setBackgroundColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Overrides View's method without calling super, so only the ring's background circle
        // changes, not the view's own background.
        this.bgColor = bgColor;
        backgroundPaint.setColor(bgColor);
        invalidate();
        requestLayout();
    }

    public void setColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "setColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.color = color;
        foregroundPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        if (PatchProxy.proxy(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, "setMax(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Changing max changes the sweep on the next draw without any change to progress.
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        if (PatchProxy.proxy(new Object[]{new Integer(min)}, this, changeQuickRedirect, false, "setMin(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "setProgress(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "setProgressWithAnimation(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With a single target value, ObjectAnimator reads the start from getProgress and then
        // drives setProgress through the property name "progress" for 1500 ms, slowing toward the
        // end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress",
                new float[]{progress});
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setStrokeWidth(float strokeWidth) {
        if (PatchProxy.proxy(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect, false, "setStrokeWidth(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Layout is requested because onMeasure is what recomputes rectF's inset for the new
        // stroke.
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();
    }
}
