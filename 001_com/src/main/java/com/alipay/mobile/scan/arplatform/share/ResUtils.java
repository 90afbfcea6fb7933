package com.alipay.mobile.scan.arplatform.share;

import android.content.Context;

/**
 * Looks a resource of the share dialog up by type and name in the app's package; 0 when there
 * is none.
 */
final class ResUtils {

    private ResUtils() {
    }

    static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
