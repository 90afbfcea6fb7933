package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** Hears the answer to a permission request. */
public interface OnPermissionResultHandler {
    void onRequestPermission(PermissionResult result);
}
