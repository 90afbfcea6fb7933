/*
 * Hands a text to the transfer-out setting page's showArrivingDateHint when run, skipping it once
 * the activity is finishing so a closing page is not updated.
 */
package com.alipay.mobile.fund.ui;

final class AutoTransferOutSettingRunnable implements Runnable {
	final FundAutoTransferOutSettingActivity_ activity;
    final String text;

    AutoTransferOutSettingRunnable(FundAutoTransferOutSettingActivity_ fundAutoTransferOutSettingActivity_, String str) {
        this.activity = fundAutoTransferOutSettingActivity_;
        this.text = str;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.showArrivingDateHint(this.text);
        }
    }
}
