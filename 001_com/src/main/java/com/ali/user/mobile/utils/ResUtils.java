package com.ali.user.mobile.utils;

import android.content.Context;

/**
 * Looks the login module's resources up by type and name (0 when there is none).
 */
public class ResUtils {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
