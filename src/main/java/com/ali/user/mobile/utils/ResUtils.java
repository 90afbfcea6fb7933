package com.ali.user.mobile.utils;

import android.content.Context;

/**
 * Looks the login module's resources up by type and name, as the splash ResUtils does (the app's
 * package, then the modules'); 0 when there is none.
 */
public class ResUtils {

    public static int getResId(Context context, String type, String name) {
        return com.alipay.mobile.quinox.splash.ResUtils.getResId(context, type, name);
    }
}
