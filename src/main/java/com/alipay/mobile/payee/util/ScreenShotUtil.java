package com.alipay.mobile.payee.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;

/** Draws a laid-out view into a bitmap and saves bitmaps as JPEG pictures. */
public final class ScreenShotUtil {

    private ScreenShotUtil() {
    }

    /** The view as it is laid out, on white. */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves into the pictures folder (the app's own when there is no shared one); null when it failed. */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File folder = LauncherApplicationAgent.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "pictures");
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            folder.mkdirs();
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("ScreenShotUtil", "saveBitmap", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
