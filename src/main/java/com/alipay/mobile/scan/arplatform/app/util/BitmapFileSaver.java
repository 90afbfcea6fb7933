package com.alipay.mobile.scan.arplatform.app.util;

import android.graphics.Bitmap;

import com.alipay.mobile.scan.arplatform.Logger;

import java.io.FileOutputStream;

/**
 * Writes a bitmap to a file as JPEG at the given quality (run on a thread of its own by
 * UiUtils.saveRawBitmap); a failure is logged and leaves no result.
 */
public class BitmapFileSaver implements Runnable {
    private static final String TAG = "BitmapFileSaver";

    private final Bitmap bitmap;
    private final int quality;
    private final String path;

    public BitmapFileSaver(Bitmap bitmap, int quality, String path) {
        this.bitmap = bitmap;
        this.quality = quality;
        this.path = path;
    }

    @Override
    public void run() {
        if (bitmap == null || path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Logger.e(TAG, "save bitmap to " + path + " failed", e);
        }
    }
}
