/*
 * Computes an accent color from an image and hands it to a Callback on the main thread. The URL
 * overload asks IntlUtils for a bitmap at Size(40, 40), calls onError if none comes back, and
 * otherwise passes it to the Bitmap overload. The Bitmap overload runs getDominantColor on an
 * AsyncTask worker and posts onFinished or onError through a main-looper Handler. getDominantColor
 * averages the non-gray pixels of a copy at most 40 px wide, then keeps only the hue of that
 * average.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.common.logging.LogCatLog;

public class GetImageColorHelper {
    public static void getBitmapColor(final Bitmap bitmap, final Callback callback) {
        new AsyncTask<Bitmap, Object, Integer>() {
            @Override
            protected final Integer doInBackground(Bitmap... args) {
                // The Handler is bound to the main looper, so both callbacks run on the UI thread
                // and not on the worker.
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    final int color = getDominantColor(bitmap);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished(bitmap, color);
                        }
                    });
                } catch (Exception e) {
                    LogCatLog.e("GetImageColorHelper", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
                // onPostExecute is not overridden, so this value goes nowhere; results reach the
                // caller only through the posted Runnables.
                return 0;
            }
        }.execute(bitmap);
    }

    public static void getBitmapColor(final String imageUrl, final Callback callback) {
        IntlUtils.getNetworkImageBitmap(imageUrl, new Size(40, 40), new IntlUtils.GetNetworkImageListener() {
            @Override
            public final void onFinished(Drawable drawable, Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onError();
                } else {
                    getBitmapColor(bitmap, callback);
                }
            }
        });
    }

    public interface Callback {

        void onFinished(Bitmap coverBitmap, int color);

        void onError();
    }

    private static int getDominantColor(Bitmap bitmap) {
        Bitmap scaledBitmap;
        int scaledWidth = 40;
        // The height keeps the aspect ratio at width 40 and is at least 1; a 200x50 bitmap gives
        // 40*50/200 = 10. A zero-width bitmap throws ArithmeticException here, which the caller
        // turns into onError.
        int scaledHeight = Math.max(1, 40 * bitmap.getHeight() / bitmap.getWidth());
        // Only bitmaps wider than 40 px are scaled; narrower ones are read as is, with their own
        // sizes.
        if (bitmap.getWidth() > scaledWidth) {
            scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(scaledBitmap);
            Paint paint = new Paint();

            RectF scaledRectF = new RectF(0, 0, scaledWidth, scaledHeight);
            Rect originRectF = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // RGB_565 has no alpha, so transparent source pixels end up blended over this white
            // fill.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, originRectF, scaledRectF, paint);
        } else {
            scaledBitmap = bitmap;
            scaledWidth = bitmap.getWidth();
            scaledHeight = bitmap.getHeight();
        }
        int pixelCount = scaledWidth * scaledHeight;


        int[] pixels = new int[pixelCount];

        scaledBitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);

        int R = 0;
        int G = 0;
        int B = 0;

        for (int i = 0; i < pixelCount; i++) {
            int color = pixels[i];
            // Each channel is shifted down and masked to 0..255; the alpha byte is ignored.
            int r = color >> 16 & 0XFF;
            int g = color >> 8 & 0XFF;
            int b = color & 0XFF;
            int maxChroma = Math.max(Math.max(r, g), b);
            int minChroma = Math.min(Math.min(r, g), b);
            // skip near-gray pixels
            if (maxChroma - minChroma < 10) {
                continue;
            }
            R = R + r;
            G = G + g;
            B = B + b;

        }
        // Sums are divided by every pixel, skipped ones included, so mostly gray images give
        // darker averages: with 100 pixels of which 20 have r = 200, R = 4000 / 100 = 40.
        R = (R / pixelCount) & 0XFF;
        G = (G / pixelCount) & 0XFF;
        B = (B / pixelCount) & 0XFF;
        int result = 0;
        // An all-zero average, such as when every pixel is near-gray, gives black rather than a
        // hue.
        if ((R == 0) && (G == 0) && (B == 0)) {
            result = Color.BLACK;
        } else {
            float[] hsv = new float[] {0, 0, 0};
            Color.RGBToHSV(R, G, B, hsv);
            // Saturation and value are both forced to 0.5, so every result other than black has
            // the same mid brightness and only its hue comes from the image.
            hsv[1] = .5f;
            hsv[2] = .5f;
            result = Color.HSVToColor(hsv);
        }
        return result;
    }

}
