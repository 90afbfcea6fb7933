package com.ant.phone.ocr.api.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks of the OCR module.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
