package com.alipay.mobile.security.otp.service.utils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobilecodec.service.facepay.Face2FacePayRpcService;

/** The services the OTP code reaches through the framework. */
public class OtpServiceHelper {

    /** The face-to-face pay facade that the shown-codes report goes through. */
    public static Face2FacePayRpcService getSendCtuEncryptFace2FacePayRpcService() {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(Face2FacePayRpcService.class);
    }

    /** The OTP manager registered under its interface. */
    public static OtpManager getOtpManager() {
        return (OtpManager) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(OtpManager.class.getName());
    }
}
