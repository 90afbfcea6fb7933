/*
 * Puts the screen into its no-coupons-left state. The view changes and the detail-row exposure
 * match the expired state, but the description text is different.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class ShowNoMoreCouponRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    ShowNoMoreCouponRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        if (!this.activity.isFinishing()) {
            // The log message matches ShowExpiredRunnable's, so the two states differ in the logs
            // only by the second message.
            OpenEnvelopeActivity.logger.notice("renderNoOpen()");
            this.activity.openButton.setVisibility(View.GONE);
            this.activity.protocolLayout.setVisibility(View.GONE);
            this.activity.sendInfoView.setVisibility(View.INVISIBLE);
            this.activity.detailLayout.setVisibility(View.VISIBLE);
            this.activity.couponDescView.setVisibility(View.VISIBLE);
            SpmTracker.expose(this.activity.detailLayout, "a365.b3911.c9281.d16558", "LuckyMoney", this.activity.getSpmExtParams());
            this.activity.couponDescView.setText(this.activity.getString(R.string.no_more_coupon));
            OpenEnvelopeActivity.logger.notice("红包已被领完");
        }
    }
}
