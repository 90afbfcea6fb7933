package com.alipay.mobile.deviceAuthorization.ui;

import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

/** The answer to turning the pay code on. */
final class OpenPayCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
    final OtpInsideManageActivity activity;

    OpenPayCallback(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        OtpInsideManageActivity.onPaySwitchSuccess(true);
    }

    @Override
    public final void onFailed(int errorCode) {
        activity.onPaySwitchFail(true, errorCode);
    }
}
