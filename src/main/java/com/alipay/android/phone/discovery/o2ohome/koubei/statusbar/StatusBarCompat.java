package com.alipay.android.phone.discovery.o2ohome.koubei.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.alipay.mobile.common.statusbar.StatusBarUtils;

/**
 * Status bar helpers of the home tab: whether the page may draw under a translucent status bar
 * (KitKat and later, see StatusBarCompatKitKat), the bar's and the title bar's heights, and the
 * colour between two colours while the title bar fades in.
 */
public class StatusBarCompat {

    /** Height of the home title bar, in dp. */
    private static final int TITLE_BAR_HEIGHT_DP = 48;

    public static boolean isCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getTitleBarHeight() {
        return Math.round(TITLE_BAR_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The colour at progress (0..1) on the way from startColor to endColor, channel by channel. */
    public static int getTransitionColor(float progress, int startColor, int endColor) {
        int a = mix(progress, (startColor >>> 24) & 0xff, (endColor >>> 24) & 0xff);
        int r = mix(progress, (startColor >> 16) & 0xff, (endColor >> 16) & 0xff);
        int g = mix(progress, (startColor >> 8) & 0xff, (endColor >> 8) & 0xff);
        int b = mix(progress, startColor & 0xff, endColor & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(float progress, int start, int end) {
        return Math.round(start + (end - start) * progress);
    }
}
