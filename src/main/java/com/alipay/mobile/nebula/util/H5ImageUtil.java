package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Images that pages and plugins pass around: files, base64 data URLs, rotation. */
public class H5ImageUtil {

    private static final String TAG = "H5ImageUtil";

    private static byte[] decodeBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String body = data;
        int comma = body.indexOf(',');
        if (body.startsWith("data:") && comma >= 0) {
            body = body.substring(comma + 1);
        }
        try {
            return Base64.decode(body, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            H5Log.e(TAG, "base64 decode", e);
            return null;
        }
    }

    /** The image of a base64 text or data URL, or null. */
    public static Bitmap base64ToBitmap(String data) {
        byte[] bytes = decodeBase64(data);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static InputStream base64ToInputStream(String data) {
        byte[] bytes = decodeBase64(data);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    /** The image as a data URL of the given format ("jpg"/"jpeg" or else png). */
    public static String bitmapToString(Bitmap bitmap, String format) {
        if (bitmap == null) {
            return null;
        }
        boolean jpeg = "jpg".equalsIgnoreCase(format) || "jpeg".equalsIgnoreCase(format);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/" + (jpeg ? "jpeg" : "png") + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** Reads the image file, scaled down to fit maxWidth x maxHeight (0: no bound). */
    public static Bitmap getDiskBitmap(String path, int maxWidth, int maxHeight, int quality) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth
                || maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the image to the path; true when it was written. */
    public static boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            H5Log.e(TAG, "writeImage " + path, e);
            return false;
        } finally {
            H5IOUtils.closeQuietly(out);
        }
    }

    /** The folder for images that pages make, ending with a separator. */
    public static String getImageTempDir(Context context) {
        Context ctx = context != null ? context : H5Utils.getContext();
        if (ctx == null) {
            return null;
        }
        File dir = new File(ctx.getCacheDir(), "h5image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
