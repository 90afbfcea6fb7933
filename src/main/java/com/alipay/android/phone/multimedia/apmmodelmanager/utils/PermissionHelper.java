package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app holds a permission. */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
