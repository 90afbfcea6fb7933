package com.alipay.android.phone.emotionmaker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;

public class CommonUtils {
    /**
     * A negative value means the density has not been read yet. It is read once, on first use.
     */
    private static float cachedDensity = -1.0f;

    /**
     * Returns 20 dp in pixels, rounded. Density 3.0 gives 60. A reported density of 0 falls back
     * to 1.5, giving 30.
     */
    public static int getTwentyDpPx() {
        if (0.0f > cachedDensity) {
            float f = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
            if (f == 0.0f) {
                f = 1.5f;
            }
            cachedDensity = f;
        }
        return (int) ((cachedDensity * 20.0f) + 0.5f);
    }

    /**
     * Largest power of two that keeps the decoded width at least i. With width 4000 and i 1000 it
     * gives 4 (width 1000). With width 3000 it gives 2 (width 1500).
     */
    private static int computeSampleSizeByWidth(BitmapFactory.Options options, int i) {
        int i2 = 1;
        if (options.outWidth > i) {
            int i3 = options.outWidth / 2;
            while (i3 / i2 >= i) {
                i2 *= 2;
            }
        }
        return i2;
    }

    /**
     * Doubles only while both halved sides still exceed their bounds. A 4000x3000 file with bounds
     * 1000x1000 gives 2, decoding to 2000x1500.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int i, int i2) {
        int i3 = 1;
        int i4 = options.outWidth;
        int i5 = options.outHeight;
        if (i5 > i2 || i4 > i) {
            int i6 = i5 / 2;
            int i7 = i4 / 2;
            while (i6 / i3 > i2 && i7 / i3 > i) {
                i3 *= 2;
            }
        }
        return i3;
    }

    public static Bitmap decodeSampledBitmap(String str, int i, int i2) {
        // A zero bound returns null before the file is read.
        if (i == 0 || i2 == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        options.inSampleSize = computeSampleSize(options, i, i2);
        options.inJustDecodeBounds = false;
        // Retry with a doubled sample size after each out-of-memory failure
        while (options.inSampleSize <= 64) {
            try {
                // BitmapFactory returns null, not an exception, for an unreadable file, and that
                // null is returned as is.
                return BitmapFactory.decodeFile(str, options);
            } catch (OutOfMemoryError e) {
                LogCatLog.e("EmotionCapture", "outOfMemoryError while reading file for sampleSize " + options.inSampleSize + " retrying with higher value");
                options.inSampleSize *= 2;
            }
        }
        // Reached only once the sample size has passed 64 with every attempt out of memory.
        return null;
    }

    public static Bitmap decodeScaledBitmap(String str, int i, int i2) {
        if (i == 0 || i2 == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        LogCatLog.d("EmotionCapture", "decode bitmap [in] w: " + options.outWidth + ", h:" + options.outHeight + ", reqW: " + i + ", reqH: " + i2);
        // The sample size here depends on width only. Height is cut afterwards.
        options.inSampleSize = computeSampleSizeByWidth(options, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        while (options.inSampleSize <= 64) {
            try {
                bitmap = BitmapFactory.decodeFile(str, options);
                break;
            } catch (OutOfMemoryError e) {
                LogCatLog.e("EmotionCapture", "outOfMemoryError while reading file for sampleSize " + options.inSampleSize + " retrying with higher value");
                options.inSampleSize *= 2;
            }
        }
        if (bitmap == null) {
            return null;
        }
        LogCatLog.d("EmotionCapture", "decode bitmap [out] w: " + bitmap.getWidth() + ", h:" + bitmap.getHeight());
        // Crops from the top to the requested aspect ratio, never taller than the bitmap. A
        // 1000x1500 bitmap with 500x500 requested keeps 1000x1000.
        int height = (bitmap.getWidth() * i2) / i > bitmap.getHeight() ? bitmap.getHeight() : (bitmap.getWidth() * i2) / i;
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        return createBitmap;
    }

    /**
     * Copies each non-empty regular file directly inside str into str2. Targets that already exist
     * with the same length are skipped. A failed copy is logged and the rest continue.
     */
    public static void copyFiles(String str, String str2) {
        File file = new File(str);
        File file2 = new File(str2);
        for (File file3 : file.listFiles()) {
            if (!(file3 == null || !file3.exists() || !file3.isFile() || file3.length() == 0)) {
                File file4 = new File(file2, file3.getName());
                if (!file4.exists() || !file4.isFile() || file4.length() != file3.length()) {
                    LoggerFactory.getTraceLogger().info("EmotionCapture", "copyFile: " + file3);
                    try {
                        FileUtils.copyFile(file3, file4);
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error("EmotionCapture", "copyFile exception: ", th);
                    }
                }
            }
        }
    }
}
