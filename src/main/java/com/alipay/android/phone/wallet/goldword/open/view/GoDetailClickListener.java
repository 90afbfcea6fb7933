/*
 * Handles taps on the detail row: it logs a click with the screen's tracking parameters, then asks
 * the presenter to open the detail page, passing false.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class GoDetailClickListener implements View.OnClickListener {
    final OpenEnvelopeActivity activity;

    GoDetailClickListener(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void onClick(View view) {
        SpmTracker.click(this.activity, "a365.b3911.c9281.d16558", "LuckyMoney", this.activity.getSpmExtParams());
        this.activity.presenter.goDetail(false);
    }
}
