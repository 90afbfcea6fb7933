package com.alipay.android.phone.businesscommon.advertisement.util;

import android.view.View;

/**
 * Accessibility texts of the ad views.
 */
public final class AdAccessibilityUtils {

    private AdAccessibilityUtils() {
    }

    /** The text a screen reader says for the view. */
    public static void setDescription(View view, String description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }
}
