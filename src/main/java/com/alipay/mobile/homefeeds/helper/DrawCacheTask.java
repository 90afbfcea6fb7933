/*
 * Runs on the UI thread to render one list item view into a shared tall canvas during the
 * loading-cache capture. It forces a fresh drawing cache and rejects a capture that is missing,
 * recycled or all black. Otherwise it draws the capture at the current shared vertical offset and
 * moves that offset down by the capture's height. Failure is reported only by setting the shared
 * flag to false, and the latch is counted down in every case so the waiting thread resumes.
 */
package com.alipay.mobile.homefeeds.helper;

import static com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper.logCachePlan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class DrawCacheTask implements Runnable {
    final View view;
    final AtomicBoolean success;
    /**
     * Serves two purposes: a value below 4 turns the black check off, and otherwise it is the
     * number of sample intervals. The helper passes its cache loading height here.
     */
    final int sampleCount;
    final Canvas canvas;
    /**
     * Shared by all tasks of one capture and holds the y where the next view is drawn, so tasks
     * must run one at a time in list order.
     */
    final AtomicInteger drawOffset;
    final Paint paint;
    final CountDownLatch latch;

    DrawCacheTask(View view,AtomicBoolean bo, int i,Canvas canvas,AtomicInteger ai,Paint paint,CountDownLatch latch) {
    this.view=view;
    this.success=bo;
    this.sampleCount=i;
    this.canvas=canvas;
    this.drawOffset=ai;
    this.paint=paint;
    this.latch=latch;
    }

    @Override
    public final void run() {
        try {
            if (view.isDrawingCacheEnabled()==false) {
                view.setDrawingCacheEnabled(true);
            }
            // Destroying the cache first makes getDrawingCache rebuild it from the view's current
            // state instead of returning an older capture.
            view.destroyDrawingCache();
            Bitmap tempBitmap = view.getDrawingCache();
            if (tempBitmap != null) {
                if (tempBitmap.isRecycled()) {
                    logCachePlan("saveToBitmapFail", "isRecycled", "");
                    SocialLogger.error(LoadingCacheBitmapHelper.TAG, tempBitmap + " bmp.isRecycled() ");
                    success.set(false);
                    return;
                }
            } else {
                // A null cache is logged with a reason: whether the view is taller than the
                // screen, otherwise its height.
                if (view.getHeight() > LoadingCacheUtil.getWindowScreen().heightPixels) {

                    logCachePlan("200002", "higher than Screen", null);
                } else {
                    logCachePlan("200002", String.valueOf(view.getHeight()), "view is " + String.valueOf(view));
                }
                success.set(false);
                return;
            }
            // 按采样点判断截图是否全黑
            boolean emptyBitmap = false;
            // Samples sampleCount + 1 points on a diagonal from the left edge at 20% height to the
            // right edge at 80% height. With sampleCount 4 on a 1000x500 bitmap the points are
            // (0,100), (250,175), (500,250), (750,325) and (999,400), where the last x is clamped
            // from 1000.
            if (tempBitmap != null && sampleCount >= 4) {
                float h = 1f / sampleCount;
                int blackCount = 0;
                for (int i =  0; i <= sampleCount; i++) {
                    float f = h * i;
                    int x = (int) (1.0f * tempBitmap.getWidth() * f);
                    int y = (int) (0.6f * tempBitmap.getHeight() * f);
                    int baseH = (int) (0.2f * tempBitmap.getHeight());
                    if (x >= tempBitmap.getWidth()) {
                        x = tempBitmap.getWidth() - 1;
                    }
                    y += baseH;
                    if (y >= tempBitmap.getHeight()) {
                        y = tempBitmap.getHeight() - 1;
                    }
                    int pixel = tempBitmap.getPixel(x, y);
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    // Each channel prints without leading zeros, so the three parts join to "000"
                    // only when red, green and blue are all zero.
                    if ("000".equals(Integer.toHexString(r) + Integer.toHexString(g)
                            + Integer.toHexString(b))) {
                        blackCount++;
                    }
                }
                // The capture counts as blank only if every sampled point is pure black; one
                // non-black point keeps it.
                emptyBitmap = blackCount == sampleCount + 1;
            }
            if (emptyBitmap) {
                String msg = "tempBitmap is black v = " + String.valueOf(view);
                logCachePlan("200003", msg, null);
                SocialLogger.error(LoadingCacheBitmapHelper.TAG, msg);
                success.set(false);
                return;
            }
            try {
                // Draws at the left edge and at the offset left by earlier tasks, then moves the
                // offset down by this bitmap's height so the next view stacks directly beneath.
                canvas.drawBitmap(tempBitmap, 0, drawOffset.get(), paint);
                drawOffset.addAndGet(tempBitmap.getHeight());
                // The cache bitmap is recycled once it has been copied into the shared canvas.
                tempBitmap.recycle();
            } catch (Throwable e) {
                SocialLogUtil.reportBusinessError("100103", e.getMessage(), null);
                SocialLogger.error(LoadingCacheBitmapHelper.TAG, " bigCanvas.drawBitmap ", e);
                logCachePlan("saveToBitmapFail", "100103", e.getMessage());
                success.set(false);
                return;
            }

        } catch (Throwable e) {
            SocialLogger.error(LoadingCacheBitmapHelper.TAG, e);
            SocialLogUtil.reportBusinessError("100103", e.getMessage(), null);
            logCachePlan("saveToBitmapFail", "100103", e.getMessage());
            success.set(false);
        } finally {
            // Counted down in finally so the waiting worker thread wakes even after an early
            // return or an exception.
            latch.countDown();
        }
    }
}
