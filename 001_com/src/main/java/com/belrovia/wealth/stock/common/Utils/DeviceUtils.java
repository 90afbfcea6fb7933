package com.belrovia.wealth.stock.common.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Device facts the stock pages lay out by.
 */
public class DeviceUtils {

    /**
     * Whether the screen of the page has a cutout (notch) that the status bar covers, so a
     * landscape page has to leave the status bar's height free.
     */
    public static boolean a(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return false;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
