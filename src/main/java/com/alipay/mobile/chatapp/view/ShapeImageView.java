/*
 * Draws an image view's bitmap masked by a nine-patch shape. setDefaultShape builds the nine-patch
 * from a bitmap, setRect optionally fixes the box the bitmap is scaled into, and onDraw combines
 * the two in an offscreen layer with SRC_IN, so only pixels inside the shape's opaque area remain.
 * With no shape, drawing falls back to the normal ImageView path. Each public method first offers
 * the call to the patch proxy and returns early when the proxy reports it handled the call.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ShapeImageView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Bitmap defaultShape;
    NinePatch ninePatch;
    /**
     * Shared across draws; SRC_IN keeps the source bitmap only where the destination, the
     * nine-patch already drawn into the layer, has alpha.
     */
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect clipRect;

    public final void setRect(int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, "setRect(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Anchored at the origin, so setRect(120, 80) makes onDraw scale the whole bitmap into a
        // 120 by 80 box in image-matrix space.
        clipRect = new Rect(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (defaultShape != null) {
            Drawable drawable = getDrawable();
            // With a shape set but no drawable or a zero-size view, nothing is drawn at all, not
            // even through the default ImageView path.
            if (drawable != null && getWidth() != 0 && getHeight() != 0) {
                if (drawable instanceof BitmapDrawable) {
                    // 先画九宫格形状，再用 SRC_IN 把图片裁进形状里
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                    // Padding and the image matrix are applied before the nine-patch is drawn, so
                    // the shape and the bitmap land in the same coordinate space the ImageView
                    // itself would use.
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    if (getImageMatrix() != null) {
                        canvas.concat(getImageMatrix());
                    }
                    ninePatch.draw(canvas, drawable.getBounds(), paint);
                    paint.setXfermode(xfermode);
                    if (clipRect != null) {
                        canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null, clipRect, paint);
                    } else {
                        canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, paint);
                    }
                    // Cleared so the next draw's nine-patch uses the shared paint in normal mode;
                    // otherwise SRC_IN would draw it onto an empty layer and leave nothing.
                    paint.setXfermode(null);
                    canvas.restore();
                } else {
                    super.onDraw(canvas);
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setDefaultShape(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "setDefaultShape(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        defaultShape = bitmap;
        if (defaultShape != null) {
            // A null bitmap leaves the previous nine-patch in place, but onDraw ignores it because
            // defaultShape is then null.
            ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        }
    }
}
