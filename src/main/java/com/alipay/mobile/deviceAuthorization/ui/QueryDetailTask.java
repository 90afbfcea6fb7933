package com.alipay.mobile.deviceAuthorization.ui;

import com.alipay.mobile.deviceAuthorization.otpinside.AuthInfoPB;

/** Queries one authorization's detail off the main thread. */
final class QueryDetailTask implements Runnable {
    final OtpInsideManageActivity activity;
    final AuthInfoPB authInfo;

    QueryDetailTask(OtpInsideManageActivity activity, AuthInfoPB authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    @Override
    public final void run() {
        activity.queryDetail(authInfo);
    }
}
