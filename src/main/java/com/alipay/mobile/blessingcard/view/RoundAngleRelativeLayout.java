/*
 * Draws its children into an offscreen layer and then erases a wedge at each corner, so the layout
 * appears with rounded corners. The constructor reads one shared radius and four per-corner
 * overrides from XML. dispatchDraw saves a layer, lets the children draw, calls the four corner
 * helpers, which fill their wedges with a DST_OUT paint, and restores the layer. setRadius
 * overwrites all four radii and invalidates, so the next draw uses the new shape.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;

public class RoundAngleRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With DST_OUT, wherever this paint fills, the pixels already in the layer lose alpha in
     * proportion to the paint's alpha; opaque white therefore clears them fully.
     */
    private Paint roundPaint;
    /**
     * Has no xfermode and is passed to saveLayer, so the finished layer is composited back with
     * normal blending.
     */
    private Paint imagePaint;

    /**
     * Corner radii in pixels. They stay 0 when attrs is null, and any corner whose radius is 0 or
     * below is not cut.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundAngleRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The shared radius is the fallback for each corner. For example, radius=8dp with
            // topLeftRadius=0dp gives a square top-left corner and 8dp on the other three.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            float radius = a.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
            topLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            a.recycle();
        }

        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }

    /**
     * 绘制左上角圆弧
     *
     * @param canvas 画布
     */
    private void drawTopLeft(final Canvas canvas) {
        // When the PatchProxy result reports isSupported, the method returns without drawing.
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "drawTopLeft(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The wedge runs from (0,r) to the corner (0,0), then to (r,0), and back along the
            // quarter arc of the circle inscribed in the 2r square. With r=10, the arc in
            // RectF(0,0,20,20) starts at -90° at (10,0) and sweeps -90° to (0,10), so only the
            // area outside the arc is filled.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制右上角圆弧
     *
     * @param canvas 画布
     */
    private void drawTopRight(final Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "drawTopRight(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (topRightRadius > 0) {
            // The width is read at draw time, so the cut follows the view's current size.
            int width = getWidth();
            Path path = new Path();
            // This is the mirrored wedge: (w-r,0) to (w,0) to (w,r), then the arc from 0° at (w,r)
            // sweeping -90° back to (w-r,0).
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制左下角圆弧
     *
     * @param canvas 画布
     */
    private void drawBottomLeft(final Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "drawBottomLeft(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            // The wedge runs from (0,h-r) to (0,h) to (r,h), then the arc from 90° at (r,h)
            // sweeping 90° to (0,h-r).
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制右下角圆弧
     *
     * @param canvas 画布
     */
    private void drawBottomRight(final Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "drawBottomRight(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            // The wedge runs from (w-r,h) to (w,h) to (w,h-r), then the arc from 0° at (w,h-r)
            // sweeping 90° to (w-r,h).
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }

    }

    /**
     * 绘制裁剪
     *
     * @param canvas 画布
     */
    @Override
    public void dispatchDraw(final Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "dispatchDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Corners are cut when any radius is positive. Each corner is rounded only if its own
        // radius is positive.
        boolean hasRadius = topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0;
        if (hasRadius) {
            // The layer gives DST_OUT an isolated buffer, so the erase only removes the children's
            // pixels. Without it, the erase would also clear whatever was drawn beneath this view.
            // The order matters: children draw first, then the corners are cut, then
            // restoreToCount composites the result.
            int count = canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            drawTopLeft(canvas);
            drawTopRight(canvas);
            drawBottomLeft(canvas);
            drawBottomRight(canvas);
            canvas.restoreToCount(count);
        } else {
            // With no positive radius, the layer is skipped and the children draw straight onto
            // the canvas.
            super.dispatchDraw(canvas);
        }
    }

    /***
     * 四角的弧度大小，可以动态改变
     * @param radii 弧度
     */
    public void setRadius(float radii) {
        if (PatchProxy.proxy(new Object[]{new Float(radii)}, this, changeQuickRedirect, false, "setRadius(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This replaces any per-corner values from XML. A value of 0 or below turns every corner
        // square on the next draw.
        topLeftRadius = radii;
        topRightRadius = radii;
        bottomLeftRadius = radii;
        bottomRightRadius = radii;
        invalidate();
    }
}
