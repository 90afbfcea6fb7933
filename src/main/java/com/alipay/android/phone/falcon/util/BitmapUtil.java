/*
 * Scales a bitmap by independent width and height factors, returning null rather than throwing.
 */
package com.alipay.android.phone.falcon.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.alipay.android.phone.falcon.util.log.LogUtil;

public class BitmapUtil {

    private static String TAG = "BitmapUtil";

    /**
     * A null input or any Throwable, such as running out of memory, yields null; for example
     * 1000x500 with factors 0.5 and 0.5 gives 500x250.
     */
    public static Bitmap ScaleImg(Bitmap bitmap, float scaleRatioW, float scaleRatioH) {
        Bitmap nbmp = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatioW, scaleRatioH);
            if (bitmap != null) {
                // The final true turns on filtering, so scaled pixels are smoothed.
                nbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Throwable ie) {
            LogUtil.logError(TAG, Log.getStackTraceString(ie));
        }
        return nbmp;
    }

}
