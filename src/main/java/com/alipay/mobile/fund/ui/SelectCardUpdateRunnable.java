/*
 * When run, calls the select card page's updateCards, which is skipped once the activity is
 * finishing so a closing page is not touched.
 */
package com.alipay.mobile.fund.ui;

final class SelectCardUpdateRunnable implements Runnable {
    final FundSelectCardActivity_ activity;

    SelectCardUpdateRunnable(FundSelectCardActivity_ fundSelectCardActivity_) {
        this.activity = fundSelectCardActivity_;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.updateCards();
        }
    }
}
