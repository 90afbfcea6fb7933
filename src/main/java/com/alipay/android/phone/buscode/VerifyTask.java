package com.alipay.android.phone.buscode;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Runs CommonSecurityVerify.verifyAction off the caller's thread. */
final class VerifyTask implements Runnable {
    private final CommonSecurityVerify securityVerify;
    private final Context context;
    private final Bundle params;

    VerifyTask(CommonSecurityVerify securityVerify, Context context, Bundle params) {
        this.securityVerify = securityVerify;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            securityVerify.verifyAction(context, params);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(CommonSecurityVerify.TAG, "CommonSecurityVerify::verify > failed", t);
        }
    }
}
