package com.alipay.android.phone.mobilesdk.permission.guide;

import android.app.Activity;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Leads the user to turn on a permission the app needs: whether a page of a business has a way
 * there (a path), the text that explains it, and the guide itself.
 */
public abstract class PermissionGuideService extends ExternalService {

    public abstract boolean hasPermissionGuidePath(String bizType, PermissionType permissionType);

    public abstract String getPermissionGuideContent(String bizType, PermissionType permissionType);

    public abstract void startPermissionPathActivity(String bizType, PermissionType permissionType);

    public abstract void startPermissionPathActivity(Activity activity, String bizType, PermissionType permissionType);

    public abstract boolean startPermissionGuide(Activity activity, String bizType, PermissionType[] permissionTypes,
                                                 PermissionGuideCallback callback);

    public abstract boolean startPermissionGuide(Activity activity, String bizType, PermissionType[] permissionTypes,
                                                 PermissionGuideCallback callback, boolean showDialog);

    /** The guide without a page of the caller's: the path opens in a task of its own. */
    public abstract boolean startPermissionGuide(String bizType, PermissionType[] permissionTypes,
                                                 PermissionGuideCallback callback);

    public abstract boolean startPermissionGuide(String bizType, PermissionType[] permissionTypes,
                                                 PermissionGuideCallback callback, boolean showDialog);

    /** Whether the app holds the Android permission. */
    public abstract boolean hasPermission(Activity activity, String permission);

    /** Asks the system for the Android permissions from the page. */
    public abstract void requestPermission(Activity activity, String[] permissions, boolean showGuide);

    /** The state of the permission named as a PermissionType ("CAMERA", "LBS" ...). */
    public abstract PermissionStatus checkPermissionStatus(String permissionType);
}
