package com.alipay.mobile.security.bio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/** Bitmaps of camera frames. */
public class BitmapHelper {

    /** The bitmap of an NV21 frame; null when there is no frame or it cannot be decoded. */
    public static Bitmap getYUVBitmap(byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new YuvImage(yuv, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
            byte[] jpeg = out.toByteArray();
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (Exception e) {
            BioLog.e(e);
            return null;
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
