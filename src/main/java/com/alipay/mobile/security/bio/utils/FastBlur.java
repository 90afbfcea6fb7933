package com.alipay.mobile.security.bio.utils;

import android.graphics.Bitmap;

/** A quick blur of a bitmap: each pixel becomes the mean of the box of the radius around it. */
public class FastBlur {

    /** The blurred bitmap: the given one when it may be reused (and is mutable), else a copy. */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || radius < 1) {
            return sentBitmap;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        int p = in[dy * w + dx];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
