/*
 * Draws a chat bubble by painting a mask shape into an offscreen layer and then compositing a fill
 * over it, so the fill shows only where the shape has pixels. The Builder collects shape and fill;
 * setBounds stores the bounds and passes them to the shape; draw reads both. The fill is chosen in
 * order: bitmap, then background drawable, then backgroundColor.
 */
package com.alipay.mobile.chatapp.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 聊天气泡Drawable
 */

public class ChatShapeDrawable extends Drawable {

    /**
     * Only the bitmap fill paths draw with this paint, so setAlpha and setColorFilter do not
     * affect colour or nine-patch fills.
     */
    private Paint  paint    = new Paint();
    /**
     * Float copy of the bounds kept by setBounds; it stays empty until then, and draw does nothing
     * while it is empty.
     */
    private RectF  bounds;
    private Bitmap bitmap;
    private int    backgroundColor;
    private Drawable backgroundDrawable;
    private Drawable    shape;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private ChatShapeDrawable(Builder builder) {
        paint.setAntiAlias(true);
        bounds = new RectF();
        bitmap = builder.bitmap;
        backgroundColor = builder.backgroundColor;
        backgroundDrawable = builder.background;
        shape = builder.shape;
    }

    /**
     * The bitmap and drawable are cleared because draw prefers both over the colour, which is only
     * the last fallback.
     */
    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundDrawable = null;
        this.bitmap = null;
        invalidateSelf();
    }

    /**
     * The bitmap is not cleared, so a bitmap from the builder still wins over this drawable.
     */
    public final void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bounds.isEmpty()) {
            return;
        }
        // A separate layer makes SRC_IN and SRC_ATOP composite against the shape alone rather than
        // against what the canvas already holds.
        int layer = canvas.saveLayer(bounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                                   | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                                   | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                                   | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        if (shape != null) {
            shape.draw(canvas);
        }
        // SRC_IN keeps fill pixels only where the shape drawn into the layer has alpha, scaled by
        // that alpha.
        paint.setXfermode(xfermode);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        } else if (backgroundDrawable != null) {
            if (backgroundDrawable instanceof BitmapDrawable) { // bitmap
                canvas.drawBitmap(((BitmapDrawable) backgroundDrawable).getBitmap(),
                    null,
                    bounds,
                    paint);
            } else if (backgroundDrawable instanceof ColorDrawable) {
                // SRC_ATOP tints the shape's pixels with the colour and keeps the shape's alpha.
                canvas.drawColor(((ColorDrawable) backgroundDrawable).getColor(),
                    PorterDuff.Mode.SRC_ATOP);

            } else if (backgroundDrawable instanceof NinePatchDrawable) {
                NinePatchDrawable ninePatch = (NinePatchDrawable) backgroundDrawable;
                // The nine-patch is stretched to this drawable's bounds, and its own paint carries
                // the xfermode only for this draw, then is reset so the shared drawable is not
                // left altered.
                ninePatch.setBounds(getBounds());
                ninePatch.getPaint().setXfermode(xfermode);
                ninePatch.draw(canvas);
                ninePatch.getPaint().setXfermode(null);
            }
        } else {
            canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic size follows the last bounds: for example, bounds 10, 20, 110, 70 give width
        // 100 and height 50, and 0 before setBounds.
        return (int) bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // A nine-patch shape supplies its padding, so content is inset to fit inside the bubble.
        if (shape instanceof NinePatchDrawable) {
            return ((NinePatchDrawable) shape).getPadding(padding);
        }
        return super.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        // The shape needs the same bounds because draw paints it without setting them.
        if (shape != null) {
            shape.setBounds(left, top, right, bottom);
        }
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    private static class TypeNotSupportException extends RuntimeException {
        public TypeNotSupportException() {
            super();
        }

        public TypeNotSupportException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class Builder {
        private Drawable shape;
        private Drawable background;
        private Bitmap   bitmap;
        /**
         * With no bitmap or background, drawColor of a transparent colour with SRC_ATOP gives the
         * destination unchanged, so the bare shape is shown.
         */
        public int backgroundColor = Color.TRANSPARENT;

        /**
         * Null is ignored and keeps the earlier shape; only bitmap or nine-patch drawables are
         * accepted, and any other type throws.
         */
        public final Builder setShape(Drawable shape) {
            if (shape == null) {
                return this;
            }
            if (shape instanceof BitmapDrawable || shape instanceof NinePatchDrawable) {
                this.shape = shape;
                return this;
            }
            throw new TypeNotSupportException("Shape drawable type not support.");
        }

        public final ChatShapeDrawable build() {
            return new ChatShapeDrawable(this);
        }

        /**
         * Null is ignored; bitmap, colour and nine-patch drawables are accepted, and any other
         * type throws.
         */
        public final Builder setBackground(Drawable background) {
            if (background == null) {
                return this;
            }
            if (background instanceof BitmapDrawable || background instanceof ColorDrawable
                || background instanceof NinePatchDrawable) {
                this.background = background;
                return this;
            }
            throw new TypeNotSupportException("Background drawable type not support.");
        }
    }
}
