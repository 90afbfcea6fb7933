/*
 * Reports screen size in pixels independent of orientation, and caches each value in a static
 * field after its first positive reading.
 */
package com.lorrezo.android.mist.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class WindowUtil {

    private static float cachedWidth = 0;
    private static float cachedHeight = 0;

    static int getStatusBarSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Fallback when the system dimension is missing: 25 dp rounded up, so density 2.75 gives
        // 69 px.
        return (int) Math.ceil(displayMetrics.density * 25);
    }

    public static float getWindowHeight(Context context) {
        if (cachedHeight <= 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Uses the longer screen side minus the status bar: 1080x2340 with a 63 px bar gives
            // 2277.
            cachedHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) - getStatusBarSize(context);
        }
        return cachedHeight;
    }

    public static float getWindowWidth(Context context) {
        if (cachedWidth <= 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The shorter side is used, so rotating the device does not change the cached width.
            cachedWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return cachedWidth;
    }
}
