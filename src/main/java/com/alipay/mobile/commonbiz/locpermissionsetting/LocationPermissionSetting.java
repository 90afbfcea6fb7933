package com.alipay.mobile.commonbiz.locpermissionsetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/**
 * Whether the app may locate the user, and the guide that leads the user to the settings when it
 * may not: location permission granted and a location provider on.
 */
public class LocationPermissionSetting {
    private static final String TAG = "LocationPermissionSetting";
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_TO_SETTING = 1;
    public static final int RESULT_HAS_LOCATION = 2;

    public static boolean isHasLocation(Context context) {
        if (context == null) {
            return false;
        }
        boolean permitted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permitted) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Whether the guide can lead to the app's settings page (runtime permissions, Android 6 on). */
    public static boolean isSupportGuide() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Opens the app's settings page, where location can be permitted. */
    public static void jumpPermissionPage(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "jumpPermissionPage", e);
        }
    }

    /**
     * Leads the user to permit location for the business: answers RESULT_HAS_LOCATION at once
     * when location can be used; otherwise asks in a dialog (on an activity) and opens the settings
     * page on consent (RESULT_TO_SETTING) or answers RESULT_CANCEL.
     */
    public static void locPerSetting(final Context context, final LocationPerSettingListener listener, String bizType,
                                     Map<String, String> params) {
        LoggerFactory.getTraceLogger().info(TAG, "locPerSetting biz=" + bizType + " params=" + params);
        if (isHasLocation(context)) {
            report(listener, RESULT_HAS_LOCATION);
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            jumpPermissionPage(context);
            report(listener, RESULT_TO_SETTING);
            return;
        }
        new AlertDialog.Builder(context)
            .setMessage("请在设置中允许使用位置信息")
            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    jumpPermissionPage(context);
                    report(listener, RESULT_TO_SETTING);
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    report(listener, RESULT_CANCEL);
                }
            })
            .setCancelable(false)
            .show();
    }

    private static void report(LocationPerSettingListener listener, int result) {
        if (listener != null) {
            listener.onLocationPerSettinged(result);
        }
    }
}
