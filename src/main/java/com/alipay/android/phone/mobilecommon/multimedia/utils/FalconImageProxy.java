package com.alipay.android.phone.mobilecommon.multimedia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * The image helpers that the media library's image engine gives the apps: compressing a photo
 * for sending, cutting a picture to a background's size, and telling a very long picture. Done
 * here with the platform's decoder and JPEG encoder.
 *
 * Compression levels: 0 low, 1 medium, 2 high, 3 and above original quality; each level has a
 * JPEG quality and a longest side that a compressed photo is scaled down to.
 */
public class FalconImageProxy {
    private static final int[] QUALITY = {60, 70, 80, 90};
    private static final int[] MAX_SIDE = {1280, 1280, 1920, 2560};

    private static int level(int level) {
        return Math.max(0, Math.min(level, QUALITY.length - 1));
    }

    /** The photo in {@code file} as JPEG at the level's quality and size, or null when it can't be read. */
    public static ByteArrayOutputStream GenerateCompressImage_new(File file, int level) {
        if (file == null || !file.isFile()) {
            return null;
        }
        int l = level(level);
        Bitmap bitmap = decodeScaled(file.getAbsolutePath(), MAX_SIDE[l], MAX_SIDE[l]);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = scaleToMaxSide(bitmap, MAX_SIDE[l]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY[l], out);
        return out;
    }

    /** The bitmap as JPEG at the level's quality, its size unchanged. */
    public static byte[] CompressImageBitmapDefaultNoChange(Bitmap bitmap, int level) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[level(level)], out);
        return out.toByteArray();
    }

    /** The picture cut to exactly {@code width} x {@code height}: scaled to cover it, the overhang cut off evenly. */
    public static Bitmap cutImage_backgroud(InputStream in, int width, int height) {
        Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        return bitmap == null ? null : cover(bitmap, width, height, true);
    }

    /**
     * The picture in {@code file} for a background of {@code width} x {@code height}: scaled down
     * until it just covers that size, and when {@code cut}, cut to exactly that size.
     */
    public static Bitmap cutImage_backgroud(File file, int width, int height, boolean cut) {
        if (file == null || !file.isFile()) {
            return null;
        }
        Bitmap bitmap = decodeScaled(file.getAbsolutePath(), width, height);
        return bitmap == null ? null : cover(bitmap, width, height, cut);
    }

    /**
     * Whether a picture of {@code width} x {@code height} is very long for a background of
     * {@code bgWidth} x {@code bgHeight}: 1 when it is more than twice as tall for its width as
     * the background, 2 when more than twice as wide, else 0.
     */
    public static int isSuperHeight(int width, int height, int bgWidth, int bgHeight) {
        if (width <= 0 || height <= 0 || bgWidth <= 0 || bgHeight <= 0) {
            return 0;
        }
        float ratio = height / (float) width;
        float bgRatio = bgHeight / (float) bgWidth;
        if (ratio > bgRatio * 2) {
            return 1;
        }
        if (1 / ratio > (1 / bgRatio) * 2) {
            return 2;
        }
        return 0;
    }

    private static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width
                && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static Bitmap cover(Bitmap bitmap, int width, int height, boolean cut) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        if (!cut) {
            if (scale >= 1f) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int srcWidth = Math.round(width / scale);
        int srcHeight = Math.round(height / scale);
        int left = (bitmap.getWidth() - srcWidth) / 2;
        int top = (bitmap.getHeight() - srcHeight) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, new Rect(left, top, left + srcWidth, top + srcHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
