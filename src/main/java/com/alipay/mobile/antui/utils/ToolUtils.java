package com.alipay.mobile.antui.utils;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Small checks of the device's screen. */
public class ToolUtils {

    /** True for a screen with a cutout (a notch) that the page's window reports. */
    public static boolean isConcaveScreen(Context context) {
        if (!(context instanceof android.app.Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = ((android.app.Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null;
    }
}
