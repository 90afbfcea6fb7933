package com.alipay.android.phone.emotionmaker.util;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.multimedia.widget.utils.AppUtils;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CameraUtils {
    private static final String logTag = CameraUtils.class.getSimpleName();

    /**
     * Gives the scale that fits an f by f2 size inside i by i2 bounds. A non-positive bound is
     * ignored, and with neither bound the scale is 1. Example: bounds 1000, 500 with size 2000x500
     * give min(0.5, 1.0) = 0.5.
     */
    public static float computeScale(int i, int i2, float f, float f2) {
        float min = i > 0 && i2 > 0 ? Math.min(((float) i) / f, ((float) i2) / f2) : i > 0 ? ((float) i) / f : i2 > 0 ? ((float) i2) / f2 : 1.0f;
        return min;
    }

    /**
     * Writes a quality-100 JPEG. A null or recycled bitmap, or any exception, returns false.
     */
    public static boolean compressToJpeg(Bitmap bitmap, OutputStream outputStream) {
        try {
            if (isBitmapValid(bitmap)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            return false;
        } catch (Exception e) {
            LogCatLog.e(logTag, "compressBitmap error");
            return false;
        }
    }

    /**
     * Decodes with the larger of i and i2 as the maximum side length. Null or empty bytes return
     * null.
     */
    public static Bitmap decodeBitmapWithMaxLen(byte[] bArr, int i, int i2) {
        Bitmap bitmap = null;
        if (bArr != null && bArr.length > 0) {
            MultimediaImageProcessor multimediaImageProcessor = AppUtils.getService(MultimediaImageProcessor.class);
            APDecodeOptions aPDecodeOptions = new APDecodeOptions();
            aPDecodeOptions.mode = new APDecodeOptions.MaxLenMode(Math.max(i, i2));
            APDecodeResult decodeBitmap = multimediaImageProcessor.decodeBitmap(bArr, aPDecodeOptions);
            StringBuilder stringBuilder = new StringBuilder("decodeResult: ");
            stringBuilder.append(decodeBitmap.bitmap);
            bitmap = decodeBitmap.bitmap;
        }
        return bitmap;
    }

    /**
     * Makes DCIM on external storage if needed and names the file by capture time to the
     * millisecond. The file itself is not created here.
     */
    public static File createCaptureFile() {
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * True only for an existing, non-empty regular file. Any exception counts as invalid.
     */
    public static boolean isFileValid(String str) {
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                File file = new File(str);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    z = true;
                }
            } catch (Exception e) {
            }
        }
        return z;
    }

    /**
     * Sorts the supported sizes with PictureSizeComparator. Then, among widths of at least 1280,
     * it picks the width/height ratio closest to 16:9 (1.7777778).
     */
    public static Camera.Size pickPictureSize(Camera camera) {
        List supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
        Collections.sort(supportedPictureSizes, new PictureSizeComparator());
        int size = supportedPictureSizes.size();
        int i = -1;
        float f = -1.0f;
        for (int i2 = 0; i2 < size; i2++) {
            float f2 = (float) ((Camera.Size) supportedPictureSizes.get(i2)).height;
            float f3 = (float) ((Camera.Size) supportedPictureSizes.get(i2)).width;
            if (f3 >= 1280.0f) {
                // The first size wide enough becomes the starting best.
                if (f == -1.0f) {
                    f = f3 / f2;
                    LogCatLog.d(logTag, f3 + "---" + f2 + "---" + f);
                    i = i2;
                } else if (Math.abs((f3 / f2) - 1.7777778f) < Math.abs(f - 1.7777778f)) {
                    f = f3 / f2;
                    LogCatLog.d(logTag, f3 + "---" + f2 + "---" + f);
                    i = i2;
                }
                // Stops once the best ratio is within 0.02 of 16:9. For example, 1920x1080 gives
                // exactly 1.7777778.
                if (Math.abs(f - 1.7777778f) <= 0.02f) {
                    break;
                }
            }
        }
        // If no width reaches 1280, the last size in sorted order is used.
        return (Camera.Size) supportedPictureSizes.get(i == -1 ? supportedPictureSizes.size() - 1 : i);
    }
}
