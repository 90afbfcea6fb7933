/*
 * Draws a bitmap scaled to the view's width and pinned to the bottom edge, and falls back to a
 * solid background colour when no image is set. setBackgroundImage stores the source bitmap, marks
 * it as changed, notifies an optional listener and requests a redraw. onDraw rebuilds the scaled
 * copy only when the image changed, no copy exists yet, or the view width differs from the width
 * last scaled for. The scaled copy, the changed flag and the cached width are the state the two
 * methods share.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUView;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class BackgroudView extends AUView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unscaled bitmap from the last drawable passed to setBackgroundImage; while null, onDraw
     * draws nothing of its own.
     */
    private Bitmap sourceBitmap;

    /**
     * Set by setBackgroundImage and cleared by onDraw once the scaled copy has been rebuilt.
     */
    private boolean imageChanged;

    private Paint paint;

    /**
     * Scaled copy reused across draws until the image or the view width changes.
     */
    private Bitmap scaledBitmap;

    /**
     * View width that scaledBitmap was built for, compared on every draw.
     */
    private float scaledWidth;

    private static String logTag = "AdvertisementNotifier";

    private OnChangedListener changedListener;


    public BackgroudView(Context context) {
        super(context);
    }

    public BackgroudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().info(logTag, "onDraw");
        if (sourceBitmap != null) {
            LoggerFactory.getTraceLogger().info(logTag, "onDraw !=null");

            canvas.save();
            float width = getWidth();//view_width
            float height = getHeight();//view_height
            // 按视图宽度缩放原图，图片或宽度变更后重新生成
            if (scaledBitmap == null || imageChanged || width != scaledWidth) {
                imageChanged = false;
                scaledWidth = width;
                // One ratio on both axes keeps the aspect: a 1080-px view and a 540x300 source
                // give 2.0, so the copy is 1080x600.
                float ratio = width / sourceBitmap.getWidth();

                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            }

            // The top offset is view height minus bitmap height, so a 600-px bitmap in a 400-px
            // view starts at -200, which crops the top and keeps the bottom aligned.
            if (scaledBitmap != null) {
                // 底部对齐绘制
                canvas.drawBitmap(scaledBitmap, 0, height - scaledBitmap.getHeight(), paint);
            }

            canvas.restore();
        }
        // Runs after the bitmap is drawn, so anything the parent draws lies above it.
        super.onDraw(canvas);
    }

    public void setBackgroundImage(Drawable img) {
        if (PatchProxy.proxy(new Object[]{img}, this, changeQuickRedirect, false, "setBackgroundImage(android.graphics.drawable.Drawable)", new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is set and the listener fired for null input as well, before the new image is
        // stored.
        imageChanged = true;
        if (changedListener != null) {
            changedListener.onChanged();
        }
        if (null == img) {
            sourceBitmap = null;
            LoggerFactory.getTraceLogger().info(logTag, "null == img");
            // With no image, sourceBitmap is cleared so onDraw skips drawing and only this fixed
            // colour shows.
            setBackgroundColor(Color.parseColor("#1b82d2"));
        } else {
            // A non-null drawable must be a BitmapDrawable, since it is cast directly.
            BitmapDrawable drawable = (BitmapDrawable) img;
            sourceBitmap = drawable.getBitmap();
            // The Paint is created once, on the first non-null image, and reused for later draws.
            if (paint == null) {
                paint = new Paint();
            }
        }
        postInvalidate();
    }

    public void setChangedListener(OnChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Called on every setBackgroundImage call, whether or not the image is null.
     */
    public interface OnChangedListener {
        void onChanged();

    }
}
