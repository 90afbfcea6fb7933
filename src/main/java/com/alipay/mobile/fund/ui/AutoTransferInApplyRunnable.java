/*
 * Holds an apply result and, when run, hands it to the list page's showRuleList.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;

final class AutoTransferInApplyRunnable implements Runnable {
	final FundAutoTransferInListActivity_ activity;
	final FundAutoTransferInApplyResult result;

	AutoTransferInApplyRunnable(FundAutoTransferInListActivity_ fundAutoTransferInListActivity_, FundAutoTransferInApplyResult fundAutoTransferInApplyResult) {
		this.activity = fundAutoTransferInListActivity_;
		this.result = fundAutoTransferInApplyResult;
	}

	@Override
	public final void run() {
		// Skips the update once the activity is finishing, so a page that is closing is not
		// redrawn with late data.
		if (!this.activity.isFinishing()) {
			this.activity.showRuleList(this.result);
		}
	}
}
