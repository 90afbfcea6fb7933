package com.alipay.apmobilesecuritysdk;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The security SDK's device fingerprint service: the device's apdid token and utdid, and a
 * listener told when the device id changes.
 */
public abstract class DeviceFingerprintService extends ExternalService {

    /** The apdid token of this device. */
    public abstract String getApdidToken();

    /** The utdid of this device. */
    public abstract String getUtdid();

    /** Registers a listener told (with the kind of change) when the device id changes. */
    public abstract void registDeviceIdChanged(APSecuritySdk.DeviceIdChangedListener listener);
}
