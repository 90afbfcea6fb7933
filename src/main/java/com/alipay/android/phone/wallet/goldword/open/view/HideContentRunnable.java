/*
 * Hides the coupon card when hideContent() posts it; the isFinishing check skips the view change
 * once the activity is closing.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

final class HideContentRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    HideContentRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.couponCardLayout.setVisibility(View.GONE);
        }
    }
}
