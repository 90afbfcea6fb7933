package com.ant.phone.airecognize.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks of the AI recognition module (as its OCR sibling's helper).
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
