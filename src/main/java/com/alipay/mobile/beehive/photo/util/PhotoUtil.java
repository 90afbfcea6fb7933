package com.alipay.mobile.beehive.photo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;

/** Photo helpers: sizes, and saving a picture as a JPEG the gallery sees. */
public class PhotoUtil {

    public static int dp2px(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The size rounded down to a multiple of 8 (thumbnails are cut in such steps), at least 8. */
    public static int reorderSize(int size) {
        return Math.max(8, size - size % 8);
    }

    /** Saves the bitmap to the file as a JPEG and tells the gallery; false when it failed. */
    public static boolean savePhoto(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return false;
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }
}
