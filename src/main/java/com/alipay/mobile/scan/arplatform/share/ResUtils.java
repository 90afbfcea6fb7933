package com.alipay.mobile.scan.arplatform.share;

import android.content.Context;

/**
 * Looks a resource of the share dialog up by type and name, as the splash ResUtils does (the app's
 * package, then the modules'); 0 when there is none.
 */
final class ResUtils {

    private ResUtils() {
    }

    static int getResId(Context context, String type, String name) {
        return com.alipay.mobile.quinox.splash.ResUtils.getResId(context, type, name);
    }
}
