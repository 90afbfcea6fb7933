package com.alipay.android.phone.mobilesdk.permission.guide.impl;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideResult;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionStatus;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The permission guide: every page's path is the app's page in the system settings (the
 * location settings for the location service), where the user turns the permission on.
 */
public class PermissionGuideServiceImpl extends PermissionGuideService {

    private static final String TAG = "PermissionGuide";

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public boolean hasPermissionGuidePath(String bizType, PermissionType permissionType) {
        return permissionType != null;
    }

    @Override
    public String getPermissionGuideContent(String bizType, PermissionType permissionType) {
        return permissionType == null ? null : "Turn on " + permissionType.name() + " for the app in the settings.";
    }

    @Override
    public void startPermissionPathActivity(String bizType, PermissionType permissionType) {
        startPermissionPathActivity(null, bizType, permissionType);
    }

    @Override
    public void startPermissionPathActivity(Activity activity, String bizType, PermissionType permissionType) {
        Context context = activity != null ? activity : LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent;
        if (permissionType == PermissionType.LBSSERVICE) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "startPermissionPathActivity " + bizType, t);
        }
    }

    @Override
    public boolean startPermissionGuide(Activity activity, String bizType, PermissionType[] permissionTypes,
                                        PermissionGuideCallback callback) {
        return startPermissionGuide(activity, bizType, permissionTypes, callback, true);
    }

    @Override
    public boolean startPermissionGuide(Activity activity, String bizType, PermissionType[] permissionTypes,
                                        PermissionGuideCallback callback, boolean showDialog) {
        if (activity == null || permissionTypes == null || permissionTypes.length == 0) {
            return false;
        }
        startPermissionPathActivity(activity, bizType, permissionTypes[0]);
        if (callback != null) {
            PermissionGuideResult[] results = new PermissionGuideResult[permissionTypes.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PermissionGuideResult.GOTO_SETTING;
            }
            callback.onGotoSysSetting();
            callback.onPermissionGuideResult(permissionTypes, results);
            callback.onGuideFinish(permissionTypes, true);
        }
        return true;
    }

    @Override
    public boolean startPermissionGuide(String bizType, PermissionType[] permissionTypes,
                                        PermissionGuideCallback callback) {
        if (permissionTypes == null || permissionTypes.length == 0) {
            return false;
        }
        startPermissionPathActivity(null, bizType, permissionTypes[0]);
        if (callback != null) {
            callback.onGotoSysSetting();
            callback.onGuideFinish(permissionTypes, true);
        }
        return true;
    }

    @Override
    public boolean startPermissionGuide(String bizType, PermissionType[] permissionTypes,
                                        PermissionGuideCallback callback, boolean showDialog) {
        return startPermissionGuide(bizType, permissionTypes, callback);
    }

    @Override
    public boolean hasPermission(Activity activity, String permission) {
        Context context = activity != null ? activity : LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(Activity activity, String[] permissions, boolean showGuide) {
        if (activity != null && permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 0);
        }
    }

    @Override
    public PermissionStatus checkPermissionStatus(String permissionType) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        PermissionType type;
        try {
            type = PermissionType.valueOf(permissionType);
        } catch (Exception e) {
            return PermissionStatus.UNKNOWN;
        }
        switch (type) {
            case CAMERA:
                return granted(context, Manifest.permission.CAMERA);
            case MICROPHONE:
                return granted(context, Manifest.permission.RECORD_AUDIO);
            case ADDRESSBOOK:
                return granted(context, Manifest.permission.READ_CONTACTS);
            case LBS:
                return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
            case LBSSERVICE: {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                        ? PermissionStatus.GRANTED : PermissionStatus.DENIED;
            }
            case NOTIFICATION: {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return PermissionStatus.UNKNOWN;
                }
                return manager.areNotificationsEnabled() ? PermissionStatus.GRANTED : PermissionStatus.DENIED;
            }
            default:
                return PermissionStatus.UNKNOWN;
        }
    }

    private static PermissionStatus granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                ? PermissionStatus.GRANTED : PermissionStatus.DENIED;
    }
}
