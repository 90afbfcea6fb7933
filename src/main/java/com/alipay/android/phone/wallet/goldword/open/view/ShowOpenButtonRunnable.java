/*
 * Puts the screen into its openable state. It shows the open button, removes the detail row and
 * description that the expired and no-more states show, and logs an exposure of the button.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class ShowOpenButtonRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    ShowOpenButtonRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.openButton.setVisibility(View.VISIBLE);
            this.activity.detailLayout.setVisibility(View.GONE);
            this.activity.couponDescView.setVisibility(View.GONE);
            SpmTracker.expose(this.activity.openButton, "a365.b3911.c9281.d16557", "LuckyMoney", this.activity.getSpmExtParams());
        }
    }
}
