/*
 * Shows the consent row, rebuilds its text around the given protocol name through setProtocolText,
 * and logs an exposure of the protocol text; it has no isFinishing check.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class ShowProtocolRunnable implements Runnable {
    final OpenEnvelopeActivity activity;
    final String protocolName;

    ShowProtocolRunnable(OpenEnvelopeActivity openEnvelopeActivity, String str) {
        this.activity = openEnvelopeActivity;
        this.protocolName = str;
    }

    public final void run() {
        this.activity.protocolLayout.setVisibility(View.VISIBLE);
        this.activity.setProtocolText(this.protocolName);
        SpmTracker.expose(this.activity.protocolTextView, "a365.b3911.c9281.d16559", "LuckyMoney", this.activity.getSpmExtParams());
    }
}
