package com.lorrezo.android.component.photo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Photo helpers of the photo component: thumbnail sizes, a photo's own size, a video's length as
 * text, which files are pictures, and saving a shown photo into the gallery.
 */
public class PhotoUtil {

    private static final String TAG = "PhotoUtil";

    private static final String[] PHOTO_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    /** A square of that width, snapped to a size the image service serves. */
    public static Size reorderSize(int width) {
        return ImageHelper.reorderSize(width);
    }

    /** The photo's own width and height, null when they are not known. */
    public static Size getPhotoSize(Photo photo) {
        if (photo == null || photo.getPhotoWidth() <= 0 || photo.getPhotoHeight() <= 0) {
            return null;
        }
        return new Size(photo.getPhotoWidth(), photo.getPhotoHeight());
    }

    /** A length in milliseconds as minutes and seconds, e.g. 65400 as "1:05". */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(0, (durationMs + 500) / 1000);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Whether the path (or file: uri) names a picture file, by its ending. */
    public static boolean isPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : PHOTO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the photo into the folder as a new picture the gallery sees: the drawable shown for it
     * when that is a bitmap, else a copy of its local file. False when neither could be written.
     */
    public static boolean savePhoto(Photo photo, String folder, Drawable shown) {
        if (photo == null || TextUtils.isEmpty(folder)) {
            return false;
        }
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File outFile = new File(dir, "IMG_" + PathUtils.getCurrentDateFormat() + ".jpg");
        boolean saved = false;
        if (shown instanceof BitmapDrawable && ImageHelper.checkBitmap(((BitmapDrawable) shown).getBitmap())) {
            saved = ImageHelper.compressJpg(((BitmapDrawable) shown).getBitmap(), outFile.getAbsolutePath());
        } else {
            File source = PathUtils.extractFile(photo.getPhotoPath());
            if (source != null) {
                saved = copyFile(source, outFile);
            }
        }
        if (!saved) {
            return false;
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
        return true;
    }

    /** Tells the user that the photo could not be saved. */
    public static void reportSaveFailed() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Toast.makeText(context, "Saving failed", Toast.LENGTH_SHORT).show();
    }

    private static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            O2OLog.getInstance().warn(TAG, "copy failed: " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
