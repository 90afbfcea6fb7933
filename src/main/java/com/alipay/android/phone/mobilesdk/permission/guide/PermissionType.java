package com.alipay.android.phone.mobilesdk.permission.guide;

/** The permissions the guide leads the user to turn on. */
public enum PermissionType {
    CAMERA,
    MICROPHONE,
    ADDRESSBOOK,
    LBS,
    LBSSERVICE,
    NOTIFICATION
}
