/*
 * Static bitmap and file helpers. getTwentyDpPx is a 20dp-to-pixel conversion with the density
 * cached. Two decode paths read only the image bounds first, pick a power-of-two sample size, then
 * decode, doubling the sample size after each OutOfMemoryError up to 64. decodeSampledBitmap keeps
 * both sides near the request; decodeScaledBitmap matches width only and then crops the height to
 * the requested aspect. copyFiles copies a directory's files and skips targets that already exist
 * with the same length.
 */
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
     * A value of -1 means the density has not been read yet; the first call fills it and later
     * calls reuse it.
     */
    private static float cachedDensity = -1.0f;

    public static int getTwentyDpPx() {
        if (0.0f > cachedDensity) {
            float density = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
            // A reported density of 0 is replaced by 1.5, so the result is never 0 for that
            // reason.
            if (density == 0.0f) {
                density = 1.5f;
            }
            cachedDensity = density;
        }
        // Rounds half up. Density 2.625 gives 52.5 + 0.5 = 53 px, and density 1.5 gives 30.5,
        // truncated to 30 px.
        return (int) ((cachedDensity * 20.0f) + 0.5f);
    }

    /**
     * Largest power of two that keeps the decoded width at least reqWidth. With width 4000 and reqWidth 1000 it
     * gives 4 (width 1000). With width 3000 it gives 2 (width 1500).
     */
    private static int computeSampleSizeByWidth(BitmapFactory.Options options, int reqWidth) {
        int sampleSize = 1;
        if (options.outWidth > reqWidth) {
            int halfWidth = options.outWidth / 2;
            while (halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, stay strictly above the
     * request. For 4000x3000 with request 1000x1000, the halves are 2000x1500: at 1 both exceed,
     * so it becomes 2; at 2, 1000 > 1000 fails, so the result is 2 and the decode is 2000x1500.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Unlike the width-only version, this uses strict comparisons and stops as soon as
            // either side reaches its request.
            while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // A zero requested side returns null before the file is read.
        if (reqWidth == 0 || reqHeight == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, which
        // computeSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // Retry with a doubled sample size after each out-of-memory failure
        while (options.inSampleSize <= 64) {
            try {
                // A file that cannot be decoded makes decodeFile return null without throwing, and
                // that null is returned at once with no retry. Example: starting at sample size 8,
                // out-of-memory failures try 8, 16, 32 and 64, then reaching 128 ends the loop
                // with null.
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                LogCatLog.e("EmotionCapture", "outOfMemoryError while reading file for sampleSize " + options.inSampleSize + " retrying with higher value");
                options.inSampleSize *= 2;
            }
        }
        return null;
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        LogCatLog.d("EmotionCapture", "decode bitmap [in] w: " + options.outWidth + ", h:" + options.outHeight + ", reqW: " + reqWidth + ", reqH: " + reqHeight);
        // Only the width drives the sample size here; the height is handled by the crop below.
        options.inSampleSize = computeSampleSizeByWidth(options, reqWidth);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        while (options.inSampleSize <= 64) {
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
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
        // Crops from the top so height/width matches reqHeight/reqWidth, capped at the decoded
        // height. Example: decoded 1000x2000 with request 500x400 gives 1000*400/500 = 800, so the
        // result is 1000x800.
        int height = (bitmap.getWidth() * reqHeight) / reqWidth > bitmap.getHeight() ? bitmap.getHeight() : (bitmap.getWidth() * reqHeight) / reqWidth;
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        return createBitmap;
    }

    /**
     * Copies each non-empty regular file directly inside sourceDir into targetDir. Targets that already exist
     * with the same length are skipped. A failed copy is logged and the rest continue.
     */
    public static void copyFiles(String sourceDir, String targetDir) {
        File sourceFolder = new File(sourceDir);
        File targetFolder = new File(targetDir);
        for (File source : sourceFolder.listFiles()) {
            // Nulls, missing entries, directories and empty files are skipped.
            if (!(source == null || !source.exists() || !source.isFile() || source.length() == 0)) {
                File target = new File(targetFolder, source.getName());
                if (!target.exists() || !target.isFile() || target.length() != source.length()) {
                    LoggerFactory.getTraceLogger().info("EmotionCapture", "copyFile: " + source);
                    try {
                        FileUtils.copyFile(source, target);
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error("EmotionCapture", "copyFile exception: ", th);
                    }
                }
            }
        }
    }
}
