package com.alipay.android.phone.mobilesdk.permission.guide;

/** How the guide for one permission ended. */
public enum PermissionGuideResult {
    GRANTED,
    GOTO_SETTING,
    CANCELED,
    NOT_SHOWN
}
