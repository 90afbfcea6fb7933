/*
 * Collapses the protocol row (checkbox plus text) when hideProtocol() posts it; it has no
 * isFinishing check.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

final class HideProtocolRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    HideProtocolRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        this.activity.protocolLayout.setVisibility(View.GONE);
    }
}
