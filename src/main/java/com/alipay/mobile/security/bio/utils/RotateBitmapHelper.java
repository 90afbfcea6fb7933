package com.alipay.mobile.security.bio.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Turned and mirrored copies of bitmaps (null for a null bitmap). */
public class RotateBitmapHelper {

    /** The bitmap turned by the angle (degrees). */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return transform(bitmap, matrix);
    }

    /** The bitmap mirrored about its vertical axis when the angle is 180 degrees, else a copy. */
    public static Bitmap getVerticalRotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        if (angle == 180f) {
            matrix.postScale(-1f, 1f);
        }
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
