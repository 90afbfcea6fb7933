package com.alipay.mobile.deviceAuthorization.ui;

import android.view.View;

import com.alipay.mobile.antui.api.OnSwitchListener;

/** The pay switch: each change goes to the page, which asks the pay services. */
final class PaySwitchListener implements OnSwitchListener {
    final OtpInsideManageActivity activity;

    PaySwitchListener(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchListener(boolean isChecked, View view) {
        activity.onPaySwitch(isChecked);
    }
}
