package com.alipay.zoloz.toyger.blob;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Toyger engine SDK's bitmap helper (served by no registry): a camera frame's
 * bytes to a bitmap. Mode 0 is NV21; other modes are taken as encoded image bytes.
 */
public final class BitmapHelper {
    public static Bitmap bytes2Bitmap(byte[] data, int width, int height, int frameMode) {
        if (frameMode == 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
            data = out.toByteArray();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap != null ? bitmap : Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }
}
