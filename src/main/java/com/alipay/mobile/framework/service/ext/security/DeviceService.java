package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.DeviceInfoBean;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;

/**
 * The device's registration: the wallet's record and the payment SDK's certification.
 */
public abstract class DeviceService extends ExternalService {

    /** The wallet's device record; null when there is none. */
    public abstract DeviceInfoBean queryDeviceInfo();

    /** The payment SDK's certification of the device; null when there is none. */
    public abstract MspDeviceInfoBean queryCertification();
}
