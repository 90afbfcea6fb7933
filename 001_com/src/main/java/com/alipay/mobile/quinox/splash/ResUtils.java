package com.alipay.mobile.quinox.splash;

import android.content.Context;

/** The id of a resource of the program's own package, by its type and name (0 when there is none). */
public final class ResUtils {

    private ResUtils() {
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
