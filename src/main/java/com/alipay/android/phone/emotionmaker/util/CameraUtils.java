/*
 * Static helpers for camera capture and image handling. They choose a camera picture size, compute
 * fit scales, decode image bytes through the multimedia service, encode JPEG, name capture files,
 * and check that bitmaps and files are usable. The methods share no state except the log tag.
 * compressToJpeg relies on isBitmapValid to refuse null or recycled bitmaps.
 */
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
     * Gives the scale that fits a width by height size inside maxWidth by maxHeight bounds. A non-positive bound is
     * ignored, and with neither bound the scale is 1. Example: bounds 1000, 500 with size 2000x500
     * give min(0.5, 1.0) = 0.5.
     */
    public static float computeScale(int maxWidth, int maxHeight, float width, float height) {
        // Float division by a zero width or height gives Infinity rather than an exception. With
        // both bounds set, Math.min then falls back to the other ratio.
        float min = maxWidth > 0 && maxHeight > 0 ? Math.min(((float) maxWidth) / width, ((float) maxHeight) / height) : maxWidth > 0 ? ((float) maxWidth) / width : maxHeight > 0 ? ((float) maxHeight) / height : 1.0f;
        return min;
    }

    /**
     * Encodes at quality 100 into the caller's stream and leaves it open. Returns false for a null
     * or recycled bitmap, or when encoding throws.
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
     * Decodes with the larger of maxWidth and maxHeight as the maximum side length. Null or empty bytes return
     * null.
     */
    public static Bitmap decodeBitmapWithMaxLen(byte[] data, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        if (data != null && data.length > 0) {
            // The image processor service is looked up on every call rather than cached.
            MultimediaImageProcessor multimediaImageProcessor = AppUtils.getService(MultimediaImageProcessor.class);
            APDecodeOptions aPDecodeOptions = new APDecodeOptions();
            // Only the larger bound reaches MaxLenMode, so bounds 800 and 600 give the mode 800.
            aPDecodeOptions.mode = new APDecodeOptions.MaxLenMode(Math.max(maxWidth, maxHeight));
            APDecodeResult decodeBitmap = multimediaImageProcessor.decodeBitmap(data, aPDecodeOptions);
            StringBuilder stringBuilder = new StringBuilder("decodeResult: ");
            stringBuilder.append(decodeBitmap.bitmap);
            bitmap = decodeBitmap.bitmap;
        }
        return bitmap;
    }

    /**
     * Returns a path in the external-storage DCIM folder, creating the folder if it is missing.
     * The name is the current time as yyyyMMddHHmmssSSS plus .jpg, and the file itself is not
     * created.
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
     * True only for a non-empty path naming an existing regular file of at least one byte. Any
     * exception from the file checks is swallowed and gives false.
     */
    public static boolean isFileValid(String path) {
        boolean valid = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    valid = true;
                }
            } catch (Exception e) {
            }
        }
        return valid;
    }

    /**
     * Scans the camera's supported picture sizes in the order set by PictureSizeComparator,
     * considering only those at least 1280 wide. It keeps the one whose width/height ratio is
     * nearest 1.7777778 (16/9); a later size replaces the best only if it is strictly closer. The
     * scan stops once the best is within 0.02. If no size is 1280 or wider, the last entry of the
     * sorted list is returned.
     */
    public static Camera.Size pickPictureSize(Camera camera) {
        List supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
        // The list returned by the camera parameters is sorted in place.
        Collections.sort(supportedPictureSizes, new PictureSizeComparator());
        int size = supportedPictureSizes.size();
        int bestIndex = -1;
        float bestRatio = -1.0f;
        for (int index = 0; index < size; index++) {
            float height = (float) ((Camera.Size) supportedPictureSizes.get(index)).height;
            float width = (float) ((Camera.Size) supportedPictureSizes.get(index)).width;
            // Example: 1280x960 (ratio 1.333) becomes the first best; 1920x1080 (ratio 1.7778) is
            // closer and within 0.02, so the loop breaks and 1920x1080 is returned.
            if (width >= 1280.0f) {
                if (bestRatio == -1.0f) {
                    bestRatio = width / height;
                    LogCatLog.d(logTag, width + "---" + height + "---" + bestRatio);
                    bestIndex = index;
                } else if (Math.abs((width / height) - 1.7777778f) < Math.abs(bestRatio - 1.7777778f)) {
                    bestRatio = width / height;
                    LogCatLog.d(logTag, width + "---" + height + "---" + bestRatio);
                    bestIndex = index;
                }
                if (Math.abs(bestRatio - 1.7777778f) <= 0.02f) {
                    break;
                }
            }
        }
        return (Camera.Size) supportedPictureSizes.get(bestIndex == -1 ? supportedPictureSizes.size() - 1 : bestIndex);
    }
}
