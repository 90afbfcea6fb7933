/*
 * Crops a bitmap to its centred square and masks that square into a circle with transparent
 * corners, as an image-worker plugin registered under a fixed key. process returns null for a null
 * bitmap; otherwise it returns a new ARGB_8888 bitmap whose side is the shorter of the input's
 * width and height, and it only reads the input bitmap.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class CircleImagePlugin2 implements ImageWorkerPlugin {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public final String getPluginKey() {
        return "CircleImagePlugin";
    }

    @Override
    public final Bitmap process(APMultimediaTaskModel task, Bitmap bitmap) {
        // When the patch proxy reports the call as supported, its result is returned in place of
        // the whole method body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, bitmap}, this, patchRedirect, false, "process(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,android.graphics.Bitmap)", new Class[]{APMultimediaTaskModel.class, Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 取原图居中的正方形区域
            Rect srcRect = new Rect();
            // Example: a 300x200 bitmap gives left 50, right 250, top 0, bottom 200; a square
            // bitmap takes the else branch and uses the whole image.
            if (width > height) {
                srcRect.top = 0;
                srcRect.bottom = height;
                srcRect.left = (width - height) / 2;
                srcRect.right = srcRect.left + height;
            } else {
                srcRect.left = 0;
                srcRect.right = width;
                srcRect.top = (height - width) / 2;
                srcRect.bottom = srcRect.top + width;
            }
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Rect rect = new Rect(0, 0, min, min);
            Bitmap createBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            int radius = min / 2;
            paint.setAntiAlias(true);
            // Clears to fully transparent so everything outside the circle keeps alpha 0.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawCircle((float) radius, (float) radius, (float) radius, paint);
            // SRC_IN keeps source pixels only where the destination is already opaque, so the
            // circle has to be on the canvas before the bitmap is drawn with this mode.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, srcRect, rect, paint);
            return createBitmap;
        }
    }
}
