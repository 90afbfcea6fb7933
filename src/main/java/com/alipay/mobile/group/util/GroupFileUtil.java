package com.alipay.mobile.group.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Snapshots and files of the group pages (the QR code card). */
public class GroupFileUtil {
    private static final String TAG = "GroupFileUtil";

    /** Free space of the external storage in MB. */
    public static int getAvailableSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return (int) (stat.getAvailableBytes() / (1024 * 1024));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return 0;
        }
    }

    /** The view drawn into a bitmap of its size; null for a view not laid out yet. */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as JPEG into the folder dir of the app's external files; null on failure. */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File base = LauncherApplicationAgent.getInstance().getApplicationContext().getExternalFilesDir(null);
        if (base == null) {
            base = LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir();
        }
        File folder = new File(base, dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
