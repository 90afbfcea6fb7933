package com.alipay.mobile.phone.deviceauth.callback;

import com.alipay.mobile.phone.deviceauth.data.DeviceAuthResult;

/**
 * The caller's answer for one device-auth run, called on the main thread.
 */
public interface DeviceAuthListener {
    void onAuthResult(DeviceAuthResult result);
}
