package com.alipay.mobile.pubsvc.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Image helpers of the public platform's pages.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The drawable as PNG bytes (a bitmap drawable's own bitmap, anything else drawn at its
     * intrinsic size); null for no drawable or one without a size.
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return PubSvcUtil.bitmapToBytes(bitmap);
    }
}
