/*
 * Renders every frame of one sticker on a background thread. For each point list in the item's
 * frameJson, it composes a 320x320 image from three layers: an optional lower-body layer, the
 * source bitmap drawn at that frame's points, and an optional body layer. Each frame is saved as
 * an index-named PNG in the sticker directory. After the last frame it writes an md5 file of the
 * frame hashes and calls onFrameReady. cancel sets a flag and drops the callback, and the flag is
 * checked before starting and before each frame.
 */
package com.alipay.android.phone.emotionmaker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.sticker.StickerFramePointList;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.multimedia.widget.utils.MD5Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameMakeTask implements RunStatusTask {
    private boolean cancelled = false;
    private FrameMakeTaskCallback callback;
    private EmotionStickerListItem listItem;
    private Bitmap sourceBitmap;
    private boolean started = false;
    private String stickerDir;

    /**
     * The same source bitmap is drawn into every frame. stickerDir is combined with the item by
     * StickerManager to give the output folder.
     */
    public FrameMakeTask(String stickerDir, Bitmap bitmap, EmotionStickerListItem listItem, FrameMakeTaskCallback callback) {
        this.stickerDir = stickerDir;
        this.callback = callback;
        this.sourceBitmap = bitmap;
        this.listItem = listItem;
    }

    /**
     * Writes one hash per line, in list order, to a file named md5 in dir. IO errors are logged
     * and the file may be left partly written.
     */
    private static void writeMd5File(String dir, List<String> md5List) {
        File file = new File(dir + File.separator + "md5");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            for (String md5 : md5List) {
                bufferedWriter.write(md5);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            LogCatLog.printStackTraceAndMore(e);
        } catch (IOException e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
            }
        }
    }

    @Override
    public final boolean isStarted() {
        return this.started;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        this.callback = null;
        return true;
    }

    @Override
    public Object get() {
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void run() {
        this.started = true;
        // When cancelled before starting, or when the item has no frameJson, nothing is written
        // and no callback fires.
        if (!this.cancelled && this.listItem.frameJson != null) {
            StickerComposedUtils stickerComposedUtils = new StickerComposedUtils(this.sourceBitmap);
            String frameDir = StickerManager.getStickerDir(this.listItem, this.stickerDir);
            List<StickerFramePointList> list = this.listItem.frameJson.frameList;
            List md5List = new ArrayList();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // A cancel mid-run returns at once. Frames already saved stay on disk, but no md5
                // file is written and no callback fires.
                if (this.cancelled) {
                    return;
                }
                Bitmap bodyBitmap;
                // Layer files are numbered from 1 while outputs are numbered from 0: frame i=0
                // reads <stickerId>_lowerbody_f1.png and <stickerId>_body_f1.png and writes 0.png.
                // The package dir string is joined to "packages" with no separator added.
                String lowerBodyPath = StickerManager.getPackageDir(this.listItem.packageId) + "packages" + File.separator + this.listItem.stickerId + "_lowerbody_f" + (i + 1) + ".png";
                String bodyPath = StickerManager.getPackageDir(this.listItem.packageId) + "packages" + File.separator + this.listItem.stickerId + "_body_f" + (i + 1) + ".png";
                // Both layers are optional. A missing lower-body file decodes to null, and the
                // body file is checked for existence first; either way a null layer is skipped.
                Bitmap lowerBodyBitmap = BitmapFactory.decodeFile(lowerBodyPath);
                if (new File(bodyPath).exists()) {
                    bodyBitmap = BitmapFactory.decodeFile(bodyPath);
                } else {
                    bodyBitmap = null;
                }
                StickerFramePointList stickerFramePointList = list.get(i);
                // Each frame starts as a fresh transparent 320x320 canvas. Layers are drawn bottom
                // to top: lower body, then the source bitmap at the frame's points, then the body,
                // which covers the other two where it is opaque.
                Bitmap frameBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(frameBitmap);
                if (lowerBodyBitmap != null) {
                    // SRC_OVER is set only for this draw and reset to null, so the paint shared
                    // with drawBitmapOnPoints goes back to its default mode.
                    stickerComposedUtils.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    canvas.drawBitmap(lowerBodyBitmap, 0.0f, 0.0f, stickerComposedUtils.paint);
                    stickerComposedUtils.paint.setXfermode(null);
                }
                if (stickerComposedUtils.bitmap != null) {
                    stickerComposedUtils.drawBitmapOnPoints(canvas, stickerFramePointList);
                }
                if (bodyBitmap != null) {
                    stickerComposedUtils.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    canvas.drawBitmap(bodyBitmap, 0.0f, 0.0f, stickerComposedUtils.paint);
                    stickerComposedUtils.paint.setXfermode(null);
                }
                // A failed write is logged and the loop goes on to the next frame.
                File file = new File(frameDir + File.separator + i + ".png");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    LogCatLog.printStackTraceAndMore(e);
                } catch (IOException e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
                try {
                    // The hash is taken from the file just written. If hashing throws, that frame
                    // gets no line, so the md5 file can have fewer lines than there are frames and
                    // its lines then no longer match frame indices.
                    md5List.add(MD5Utils.getFileMD5String(frameDir + File.separator + i + ".png"));
                } catch (Exception e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
            }
            // The md5 file is written only after every frame has been processed.
            writeMd5File(frameDir, md5List);
            // The callback is read once into a local, so a concurrent cancel that nulls the field
            // between the check and the call cannot cause a NullPointerException.
            FrameMakeTaskCallback frameMakeTaskCallback = this.callback;
            if (frameMakeTaskCallback != null) {
                frameMakeTaskCallback.onFrameReady(this.listItem);
            }
        }
    }

    public interface FrameMakeTaskCallback {
        void onFrameReady(EmotionStickerListItem emotionStickerListItem);
    }
}
