package com.lorrezo.android.mist.flex.node.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Text whose font shrinks to fit its node: the text is drawn at full size into a bitmap, and the
 * bitmap is drawn scaled down to the width left inside the padding (never below the node's
 * smallest scale, unless the font size itself was reduced, and never above full size). The
 * scaled text is placed by the node's gravity; adjustsAlignment 1 (baseline) keeps the text's
 * baseline where the full-size text would have it, 2 (center) centres it vertically.
 */
public class AdjustsFontSizeDrawable extends Drawable {

    private final Bitmap bitmap;
    private final float[] measureSize;
    private final float minScale;
    private final int adjustsAlignment;
    private final int gravity;
    private final int[] padding;
    private final boolean fontSizeAdjusted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public AdjustsFontSizeDrawable(Bitmap bitmap, float[] measureSize, float minScale, int adjustsAlignment,
                                   int gravity, int[] padding, boolean fontSizeAdjusted) {
        this.bitmap = bitmap;
        this.measureSize = measureSize;
        this.minScale = minScale;
        this.adjustsAlignment = adjustsAlignment;
        this.gravity = gravity;
        this.padding = padding != null ? padding : new int[4];
        this.fontSizeAdjusted = fontSizeAdjusted;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        draw(canvas, bitmap, new RectF(bounds), padding, gravity, adjustsAlignment, minScale, fontSizeAdjusted, paint);
    }

    /**
     * Draws the text bitmap scaled into the area; shared with MistTextView.
     */
    static void draw(Canvas canvas, Bitmap bitmap, RectF area, int[] padding, int gravity, int adjustsAlignment,
                     float minScale, boolean fontSizeAdjusted, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float contentWidth = area.width() - padding[0] - padding[2];
        float contentHeight = area.height() - padding[1] - padding[3];
        float scale = bitmap.getWidth() > 0 ? contentWidth / bitmap.getWidth() : 1;
        if (!fontSizeAdjusted) {
            scale = Math.max(scale, minScale);
        }
        scale = Math.min(scale, 1f);
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;

        float left = area.left + padding[0];
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left += (contentWidth - width) / 2;
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            left += contentWidth - width;
        }
        float top = area.top + padding[1];
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (adjustsAlignment == 1) {
            // the full-size text's place, then its bottom kept: the scaled text sits on the line
            float fullTop = top;
            if (vertical == Gravity.CENTER_VERTICAL) {
                fullTop += (contentHeight - bitmap.getHeight()) / 2;
            } else if (vertical == Gravity.BOTTOM) {
                fullTop += contentHeight - bitmap.getHeight();
            }
            top = fullTop + bitmap.getHeight() - height;
        } else if (adjustsAlignment == 2 || vertical == Gravity.CENTER_VERTICAL) {
            top += (contentHeight - height) / 2;
        } else if (vertical == Gravity.BOTTOM) {
            top += contentHeight - height;
        }
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
    }

    public float[] getMeasureSize() {
        return measureSize;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
