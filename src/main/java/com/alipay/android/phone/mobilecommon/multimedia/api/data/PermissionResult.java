package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** The answer to a permission request: granted or not, and whether the system asked the user. */
public class PermissionResult {
    public boolean granted;
    public boolean showedSystemDialog;
}
