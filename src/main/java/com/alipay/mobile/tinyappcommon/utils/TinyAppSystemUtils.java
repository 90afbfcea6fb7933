package com.alipay.mobile.tinyappcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/** The other apps of the device, as tiny app pages use them (a share channel's app). */
public class TinyAppSystemUtils {

    private static final String TAG = "TinyAppSystemUtils";

    /** Whether the app of the package is installed on the device. */
    public static boolean isInstalledApp(String packageName) {
        Context context = H5Utils.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app of the package (its launcher page); nothing when it has none. */
    public static void startPackage(String packageName) {
        Context context = H5Utils.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            H5Log.w(TAG, "no launch page for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
