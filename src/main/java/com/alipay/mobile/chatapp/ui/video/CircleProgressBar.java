/*
 * Draws a circular progress indicator: a filled disc in the background colour, a clockwise pie
 * slice from twelve o'clock in the progress colour sized by progress over max, and an outline ring
 * at outerRadius. Sizes and colours come from resources and density only in the attribute
 * constructor. setProgress stores the value and invalidates, while setMax, setRadius and the
 * colour setters take effect on the next redraw.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;

public class CircleProgressBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Paint is reused for every shape, so onDraw sets style and colour again before each
     * shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the outline ring, read from the resource video_pregress_radius; the filled disc
     * sits 3dp inside it.
     */
    private int outerRadius;
    private int strokeWidth;
    /**
     * -1 means unset, and onDraw then draws nothing. Only the AttributeSet constructor sets radius.
     */
    private int radius = -1;
    private int progressBackground = 0;
    /**
     * -1 as ARGB is opaque white, the same colour the attribute constructor sets.
     */
    private int progressColor = -1;
    private int max = 100;
    /**
     * Negative progress, the default, draws an empty slice.
     */
    private int progress = -1;
    private RectF arcRect = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.outerRadius = context.getResources().getDimensionPixelOffset(R.dimen.video_pregress_radius);
        // Example: with a 30px ring radius on a density 2 screen, 3dp is 6px, so the disc radius
        // is 30 - 6 = 24px.
        this.radius = outerRadius - DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 3f);
        // Background 0 is fully transparent, so by default only the slice and the ring are
        // visible.
        this.progressBackground = 0;
        this.progressColor = 0xFFFFFFFF;
        strokeWidth = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (radius == -1) return;
        if (getVisibility() != View.VISIBLE) return;
        paint.setColor(progressBackground);
        // FILL must be set again here because the previous onDraw left the shared paint in STROKE
        // style.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        float sweepAngle;
        // Example: progress 25 with max 100 gives 0.25 * 360 = 90 degrees; a max of 0 or below, or
        // negative progress, gives 0 instead of dividing by a zero max.
        if (max > 0 && progress >= 0) {
            sweepAngle = ((float) progress / max) * 360;
        } else {
            sweepAngle = 0;
        }
        paint.setColor(progressColor);
        // A square of side 2 * radius centred in the view, so the slice matches the disc; for a
        // 100x100 view with radius 24, left and top are (100 - 48) / 2 = 26 and right and bottom
        // are 100 - 26 = 74.
        arcRect.set(((float) getWidth() - radius * 2) / 2, (getHeight() - radius * 2.0F) / 2, getWidth() - ((float) getWidth() - radius * 2) / 2, getHeight() - (getHeight() - radius * 2.0F) / 2);
        // Start angle 270 is twelve o'clock, and useCenter true fills a pie wedge instead of
        // drawing only the arc line.
        canvas.drawArc(arcRect, 270, sweepAngle, true, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The ring uses the progress colour, since the colour is not changed after the slice.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, "onVisibilityChanged(android.view.View,int)", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // onDraw returns early while the view is not visible, so a redraw is forced once it
            // becomes visible again.
            this.invalidate();
        }
    }

    public void setMax(int max) {
        // No invalidate here; the new max shows on the next draw, such as the one after
        // setProgress.
        this.max = max;
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, "setProgress(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.progress = progress;
        this.invalidate();
    }

    public void setProgressBackground(int background) {
        this.progressBackground = background;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
