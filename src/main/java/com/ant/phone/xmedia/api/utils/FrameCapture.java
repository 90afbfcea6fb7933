package com.ant.phone.xmedia.api.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ant.phone.xmedia.log.MLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves sample camera frames while the debug switch is on: each capture is the frame turned by
 * the rotation, as a JPEG in the app's cache folder (xmedia_frames).
 */
public class FrameCapture {
    private static final String TAG = "FrameCapture";
    private int mCount = 0;

    public void capture(byte[] nv21, int width, int height, int rotation) {
        Bitmap bitmap = ImageUtils.yuvToBitmap(nv21, width, height, rotation);
        if (bitmap == null) {
            return;
        }
        Context context = OtherUtils.getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "xmedia_frames");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "frame_" + (mCount++) + "_" + rotation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Throwable t) {
            MLog.e(TAG, "capture exp:", t);
        }
    }
}
