package com.ant.phone.xmedia.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.ant.phone.xmedia.log.MLog;

import java.io.ByteArrayOutputStream;

/** Bitmaps of the media engine's frames and results: from ARGB pixels, from NV21 frames, crops. */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /** A bitmap of width x height ARGB pixels; null when the pixels don't fill it. */
    public static Bitmap argbToBitmap(int[] argb, int width, int height) {
        if (argb == null || width <= 0 || height <= 0 || argb.length < width * height) {
            return null;
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /** A bitmap of an NV21 frame, turned by the rotation (degrees); null when it can't be read. */
    public static Bitmap yuvToBitmap(byte[] nv21, int width, int height, int rotation) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            byte[] jpeg = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap == null || rotation % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Throwable t) {
            MLog.e(TAG, "yuvToBitmap exp:", t);
            return null;
        }
    }

    /** The part of the bitmap from (left, top) to (right, bottom), kept inside the bitmap. */
    public static Bitmap cropBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        if (bitmap == null) {
            return null;
        }
        int l = Math.max(0, left);
        int t = Math.max(0, top);
        int r = Math.min(bitmap.getWidth(), right);
        int b = Math.min(bitmap.getHeight(), bottom);
        if (r <= l || b <= t) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, l, t, r - l, b - t);
    }
}
