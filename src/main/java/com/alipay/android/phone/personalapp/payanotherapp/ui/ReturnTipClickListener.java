package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.view.View;

/** The SMS page's next button: sends the request with the typed code. */
final class ReturnTipClickListener implements View.OnClickListener {
    private final PASMSVerificationActivity activity;

    ReturnTipClickListener(final PASMSVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.showProgressDialog("");
        activity.applyPeerPay(false, null);
    }
}
