/*
 * Replays a callSuperShowToggleButton3 call on the balance setting page, passing its two flags and
 * text in the same order as the constructor, unless the activity is already finishing.
 */
package com.alipay.mobile.fund.ui;

final class BalanceSettingRunnable implements Runnable {
	final FundAutoTransferBalanceSettingActivity_ activity;
	final boolean flag;
	final String text;
	final boolean secondFlag;

	BalanceSettingRunnable(FundAutoTransferBalanceSettingActivity_ fundAutoTransferBalanceSettingActivity_, boolean z, String str, boolean z2) {
        this.activity = fundAutoTransferBalanceSettingActivity_;
        this.flag = z;
        this.text = str;
        this.secondFlag = z2;
	}

	@Override
	public final void run() {
		if (!this.activity.isFinishing()) {
            this.activity.callSuperShowToggleButton3(this.flag, this.text, this.secondFlag);
		}
	}
}
