package com.alipay.mobile.commonbiz.locpermissionsetting;

/**
 * Told how a location permission guide ended: LocationPermissionSetting.RESULT_CANCEL (0), the
 * user was sent to the settings (1), or location can be used (2).
 */
public interface LocationPerSettingListener {
    void onLocationPerSettinged(int result);
}
