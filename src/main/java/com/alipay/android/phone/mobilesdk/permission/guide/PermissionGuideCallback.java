package com.alipay.android.phone.mobilesdk.permission.guide;

/** Told how a permission guide went; each step has an empty default. */
public abstract class PermissionGuideCallback {

    /** The guide closed; jumpSetting tells whether the user went to the system settings. */
    public void onGuideFinish(PermissionType[] permissionTypes, boolean jumpSetting) {
    }

    public void onPermissionGuideResult(PermissionType[] permissionTypes, PermissionGuideResult[] results) {
    }

    public void onCancel() {
    }

    public void onGotoSysSetting() {
    }

    public void onGotoSysSettingOnly() {
    }
}
