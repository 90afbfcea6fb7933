package com.alipay.mobile.socialcardwidget.richtext;

import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Sizes for the cards' rich text and views: dp to pixels, a bundle's dimension in pixels. */
public class HtmlUtils {

    /** dp in pixels of this screen, rounded to the nearest pixel. */
    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** A dimension of the bundle's resources in pixels (the system's resources without a bundle). */
    public static int getDimensionPixelSize(String bundleName, int resId) {
        Resources resources = null;
        try {
            resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(bundleName);
        } catch (Exception e) {
            // no bundle context yet: the app's own resources below
        }
        if (resources == null) {
            resources = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
        }
        return resources.getDimensionPixelSize(resId);
    }
}
