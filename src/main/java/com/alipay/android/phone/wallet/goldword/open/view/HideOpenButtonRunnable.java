/*
 * Removes the open button from the layout when hideChai() posts it, and does nothing if the
 * activity is already finishing.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

final class HideOpenButtonRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    HideOpenButtonRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.openButton.setVisibility(View.GONE);
        }
    }
}
