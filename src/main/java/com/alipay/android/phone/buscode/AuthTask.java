package com.alipay.android.phone.buscode;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Runs CommonBizAuth.authAction off the caller's thread. */
final class AuthTask implements Runnable {
    private final CommonBizAuth bizAuth;
    private final Context context;
    private final Bundle params;

    AuthTask(CommonBizAuth bizAuth, Context context, Bundle params) {
        this.bizAuth = bizAuth;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            bizAuth.authAction(context, params);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(CommonBizAuth.TAG, "CommonBizAuth::auth > failed", t);
        }
    }
}
