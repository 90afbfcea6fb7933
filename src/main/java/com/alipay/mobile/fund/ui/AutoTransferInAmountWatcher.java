/*
 * Re-runs the setting page's input validation after every edit to the watched amount field; the
 * before-change and on-change hooks are left empty.
 */
package com.alipay.mobile.fund.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AutoTransferInAmountWatcher implements TextWatcher {
	final FundAutoTransferInSettingActivity activity;

	AutoTransferInAmountWatcher(FundAutoTransferInSettingActivity fundAutoTransferInSettingActivity) {
        this.activity = fundAutoTransferInSettingActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
        // Passes true to validateInput; what the flag selects is decided inside the activity.
        this.activity.validateInput(true);
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}
}
