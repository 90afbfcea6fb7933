/*
 * Draws a rounded rectangle inside its bounds in one color, either filled or as an outline. The
 * setters only store the stroke width, color, shape, corner radius or alpha, and then call
 * invalidateSelf. Each draw runs updatePaint, which copies those values into the shared Paint,
 * expands the corner radii and rebuilds the rect from the current bounds. The shape is then traced
 * into the reused Path and drawn.
 */
package com.bellaza.inimage.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 圆角形状 Drawable
 */
public class RoundRectDrawable extends Drawable {
    private final String tag = RoundRectDrawable.class.getSimpleName();

    /**
     * 对应左上、右上、右下、左下顺序的圆角弧度数组
     */
    private float[] cornerRadii = new float[]{0, 0, 0, 0};

    private Paint paint = new Paint();
    private RectF rect = new RectF();
    private Path path = new Path();
    /**
     * Path.addRoundRect takes an x and a y radius for each corner, so each cornerRadii entry is
     * written twice, giving circular corners in clockwise order from top-left.
     */
    private float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    private int color = 0;
    private int alpha = 255;
    private float strokeWidth;

    private Paint.Style style = Paint.Style.FILL;

    public RoundRectDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        updatePaint();
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    private void updatePaint() {
        radii[0] = cornerRadii[0];
        radii[1] = cornerRadii[0];
        radii[2] = cornerRadii[1];
        radii[3] = cornerRadii[1];
        radii[4] = cornerRadii[2];
        radii[5] = cornerRadii[2];
        radii[6] = cornerRadii[3];
        radii[7] = cornerRadii[3];

        paint.setStyle(style); // 设置填充
        paint.setColor(color); // 设置填充颜色
        // This must follow setColor, which replaces the paint alpha. The drawable alpha then
        // scales the color's own alpha: a color alpha of 128 with setAlpha(128) gives 128 * 128 /
        // 255 = 64.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        paint.setStrokeWidth(strokeWidth); // 设置描边宽度

        if (style == Paint.Style.FILL) {
            // The shape fills the bounds, including their offset.
            rect.set(getBounds());
        } else if (style == Paint.Style.STROKE) {
            // Half the stroke lies outside the path, so the rect is inset by half the width,
            // rounded up. A width of 3 gives ceil(1.5) = 2 pixels per side, which keeps the
            // outline within the bounds.
            int margin = (int) Math.ceil(paint.getStrokeWidth() / 2f); // 用于控制描边线框向中心缩进
            rect.set(getBounds().left + margin, getBounds().top + margin,
                    getBounds().right - margin, getBounds().bottom - margin);
        }
    }

    /**
     * 设置描边宽度
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        invalidateSelf();
    }

    /**
     * 设置填充颜色
     */
    public void setColor(int color) {
        this.color = color;

        invalidateSelf();
    }

    /**
     * 设置形状（填充或描边）
     */
    public void setShape(ShapeType shape) {
        // Any other shape value leaves the current style unchanged.
        if (shape == ShapeType.SOLID) {
            this.style = Paint.Style.FILL;
        } else if (shape == ShapeType.HOLLOW) {
            this.style = Paint.Style.STROKE;
        }

        invalidateSelf();
    }

    /**
     * 设置圆角弧度
     */
    public void setCornerRadius(float radius) {
        cornerRadii = new float[]{radius, radius, radius, radius};

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Paint and rect are refreshed here rather than in the setters, so every value set since
        // the last draw, and any new bounds, take effect on this pass.
        updatePaint();

        // 保存 canvas 状态
        canvas.save();

        canvas.drawColor(Color.TRANSPARENT);

        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // 恢复 canvas 到之前保存的状态
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;

        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Do nothing.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
