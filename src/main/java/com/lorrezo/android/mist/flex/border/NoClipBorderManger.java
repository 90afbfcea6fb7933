/*
 * Border manager whose applyClipF never clips, for nodes that draw their own rounded shapes
 * instead. drawBackgroundDrawable passes drawRadii to gradient or paint drawables and draws them
 * in the given rect. drawRect fills the rounded or plain draw bounds with a color, using a paint
 * created on first use. superApplyClipF keeps the base clipping reachable for subclasses.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;

public class NoClipBorderManger extends BorderManager {
    private Paint fillPaint;

    @Override
    public Integer applyClipF(Canvas canvas, RectF bounds) {
        return null;
    }

    public void drawBackgroundDrawable(Canvas canvas, Rect rect, Drawable drawable) {
        // Other drawable types are drawn without corner radii.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadii(drawRadii);
        } else if (drawable instanceof PaintDrawable) {
            ((PaintDrawable) drawable).setCornerRadii(drawRadii);
        }

        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    public void drawRect(Canvas canvas, int color) {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            // fillPaint copies the border paint's flags once, when it is created.
            fillPaint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        }

        fillPaint.setColor(color);

        path.reset();

        RectF rect = getDrawBounds(canvas, bounds, true);
        if (radii != null) {
            path.addRoundRect(rect, drawRadii, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }

        prepareCanvas(canvas);

        canvas.drawPath(path, fillPaint);
    }

    protected Integer superApplyClipF(Canvas canvas, RectF bounds) {
        return super.applyClipF(canvas, bounds);
    }
}
