package com.alipay.mobile.security.otp.service.utils;

import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/** Sends a shown-codes report off the calling thread; a failed call is only logged. */
public class CtuHelper {

    public static void sendCtu(final SendCtuRequest request) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OtpServiceHelper.getSendCtuEncryptFace2FacePayRpcService().sendCtu(request);
                } catch (Exception e) {
                    LogUtil.error("CtuHelper", "sendCtuException", e);
                }
            }
        });
    }
}
