/*
 * RPC interface with one call that sends a MobileTokenRequestPb under its annotated operation type
 * and returns an InitDeviceResultPb.
 */
package com.alipay.mobilesecurity.core.model.otp.mobiletoken.pb;

import com.alipay.mobile.framework.service.annotation.OperationType;

public abstract interface MobileDeviceFacade {

    @OperationType("alipay.mobile.security.apply.initDevice.encrypted.pb")
    public abstract InitDeviceResultPb initDeviceEncrypted(MobileTokenRequestPb request);
}
