package com.alipay.mobile.nebula.permission;

/** Told whether the permissions asked for were granted. */
public interface H5PermissionCallback {
    void onRequestPermissionsResult(boolean granted);
}
