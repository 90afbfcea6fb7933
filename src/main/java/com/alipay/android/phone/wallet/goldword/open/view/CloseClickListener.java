/*
 * Handles taps on the close icon of the open-envelope screen: it records a click event with the
 * screen's tracking parameters, then finishes the activity.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class CloseClickListener implements View.OnClickListener {
    final OpenEnvelopeActivity activity;

    CloseClickListener(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void onClick(View view) {
        SpmTracker.click(this.activity, "a365.b3911.c9281.d16913", "LuckyMoney", this.activity.getSpmExtParams());
        this.activity.finish();
    }
}
