package com.alipay.mobile.deviceAuthorization.ui;

import com.alipay.mobile.onsitepay.api.StopOnsitepayService;

/** The answer to turning the pay code off. */
final class ClosePayCallback implements StopOnsitepayService.StopOnsitepayCallback {
    final OtpInsideManageActivity activity;

    ClosePayCallback(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        OtpInsideManageActivity.onPaySwitchSuccess(false);
    }

    @Override
    public final void onFailed(int errorCode) {
        activity.onPaySwitchFail(false, errorCode);
    }
}
