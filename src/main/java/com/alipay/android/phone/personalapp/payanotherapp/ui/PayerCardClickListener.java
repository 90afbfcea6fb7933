package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.view.View;

import com.alipay.android.phone.personalapp.payanotherapp.model.PeerPayerReq;

/** The payer's card: a tap lets the user pick another payer, as the title bar's icon does. */
final class PayerCardClickListener implements View.OnClickListener {
    private final PARequestForPayActivity activity;
    private final PeerPayerReq req;

    PayerCardClickListener(final PARequestForPayActivity activity, final PeerPayerReq req) {
        this.activity = activity;
        this.req = req;
    }

    @Override
    public void onClick(final View view) {
        PARequestForPayActivity.changeAgentPayIcon(activity);
    }
}
