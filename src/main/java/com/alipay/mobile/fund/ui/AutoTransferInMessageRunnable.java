/*
 * Delivers a message string to the list page's onRuleRemoved when run, unless the activity is
 * already finishing.
 */
package com.alipay.mobile.fund.ui;

final class AutoTransferInMessageRunnable implements Runnable {
	final FundAutoTransferInListActivity_ activity;
	final String message;

	AutoTransferInMessageRunnable(FundAutoTransferInListActivity_ fundAutoTransferInListActivity_, String str) {
		this.activity = fundAutoTransferInListActivity_;
		this.message = str;
	}

	@Override
	public final void run() {
		if (!this.activity.isFinishing()) {
			this.activity.onRuleRemoved(this.message);
		}
	}
}
