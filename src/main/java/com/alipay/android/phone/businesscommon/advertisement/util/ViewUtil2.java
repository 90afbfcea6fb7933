/*
 * Accessibility helpers for a View that do nothing when the view is null: one hides the view from
 * accessibility services, the other sets its content description.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import android.os.Build;
import android.view.View;

/**
 * View相关的工具类
 */
public final class ViewUtil2 {

    public static void hideFromAccessibility(View view) {
        // setImportantForAccessibility is only available from JELLY_BEAN (API 16), so older
        // versions return without changes.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void setDescription(View view, String description) {
        if (view != null){
            view.setContentDescription(description);
        }

    }

}
