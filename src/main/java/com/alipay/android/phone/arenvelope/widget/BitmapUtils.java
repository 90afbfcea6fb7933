/*
 * Static bitmap helpers: one builds a bitmap from packed ARGB ints, and the other blurs a bitmap
 * with StackBlur.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.stackblur.StackBlur;
import com.alipay.mobile.common.logging.LogCatLog;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap createBitmap(int[] rgb, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rgb, Integer.valueOf(width), Integer.valueOf(height)}, null, changeQuickRedirect, true, "createBitmap(int[],int,int)", new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        } else if (rgb == null) {
            LogCatLog.e(TAG, "rgb == null");
            return null;
        } else {
            // Pixels are read from offset 0 with a row stride equal to width, so rgb needs at
            // least width*height ints, for example 4 for a 2x2 image. ARGB_4444 keeps 4 bits per
            // channel.
            return Bitmap.createBitmap(rgb, 0, width, width, height, Bitmap.Config.ARGB_4444);
        }
    }

    public static Bitmap createViewCapture(Bitmap view, int radius) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, Integer.valueOf(radius)}, null, changeQuickRedirect, true, "createViewCapture(android.graphics.Bitmap,int)", new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // radius is passed straight through as the blur strength.
        return StackBlur.blurBitmap(view, radius);
    }
}
