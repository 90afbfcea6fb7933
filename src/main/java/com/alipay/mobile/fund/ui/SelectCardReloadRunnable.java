/*
 * When run, redraws the select card page through renderCards, unless the activity is already
 * finishing.
 */
package com.alipay.mobile.fund.ui;

final class SelectCardReloadRunnable implements Runnable {
    final FundSelectCardActivity_ activity;

    SelectCardReloadRunnable(FundSelectCardActivity_ fundSelectCardActivity_) {
        this.activity = fundSelectCardActivity_;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.renderCards();
        }
    }
}
