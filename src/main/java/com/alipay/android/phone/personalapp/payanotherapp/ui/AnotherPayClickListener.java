package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.view.View;

import com.alipay.android.phone.personalapp.payanotherapp.util.LogAgentUtil;

/** The request button: it stays off until the request is answered (enablePayButton), then the request goes out. */
final class AnotherPayClickListener implements View.OnClickListener {
    private final PARequestForPayActivity activity;

    AnotherPayClickListener(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        LogAgentUtil.logClick("findAgentPayView", "", "anotherPayButton");
        activity.anotherPayButton.setEnabled(false);
        activity.applyPeerPay();
    }
}
