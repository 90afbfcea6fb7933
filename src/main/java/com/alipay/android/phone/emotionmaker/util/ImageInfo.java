/*
 * Reads an image file's pixel size and EXIF rotation without loading its pixels. loadImageInfo
 * first checks the file through CameraUtils and converts the EXIF orientation tag to degrees. It
 * then does a bounds-only decode for width and height. The constructor is private, so instances
 * come only from that method.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.IOException;

/**
 * 图片info
 */

public class ImageInfo {

    public final int width;
    public final int height;
    public final int orientation;

    private ImageInfo(int width, int height, int orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    /**
     * Returns null when the file fails the validity check or its EXIF data can't be read. Width
     * and height are the stored dimensions and are not swapped for rotation. For example, a
     * 4000x3000 file tagged ROTATE_90 gives width 4000, height 3000 and orientation 90.
     */
    public static ImageInfo loadImageInfo(String path) {
        if (CameraUtils.isFileValid(path)) {
            int sensorOrientation = 0;
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // Only the four plain rotations are mapped; flipped, transposed or undefined tags
                // leave orientation at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        // Is normal
                        sensorOrientation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        // Rotated 90 degrees CW
                        sensorOrientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        // Rotated 180 degrees
                        sensorOrientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // Rotated 270 degrees CW
                        sensorOrientation = 270;
                        break;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating a bitmap;
                // if decoding fails they are left at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                return new ImageInfo(options.outWidth, options.outHeight, sensorOrientation);
            } catch (IOException e) {
                LogCatLog.e("ImageInfo", "loadImageInfo error " + e);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                '}';
    }
}
