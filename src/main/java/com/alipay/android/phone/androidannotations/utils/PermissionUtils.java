package com.alipay.android.phone.androidannotations.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests for the classes generated for
 * {@link com.alipay.android.phone.androidannotations.annotations.AlipayNeedPermissions} and for
 * the screens that ask by hand. Below Android 6.0 every permission of the manifest counts as
 * granted.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The ones of the permissions that are not granted yet (an empty array when all are). */
    public static String[] getNeedCheckPermissions(Context context, String... permissions) {
        List<String> need = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasSelfPermission(context, permission)) {
                    need.add(permission);
                }
            }
        }
        return need.toArray(new String[need.size()]);
    }

    /** True when every result is a grant; an empty result (a cancelled request) is no grant. */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the system advises to explain any of the permissions before asking again. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
