/*
 * Text watcher that validates the activity's input again after every edit. The two earlier
 * callbacks are left empty.
 */
package com.alipay.mobile.fund.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class TransferOutSettingTextWatcher implements TextWatcher {
    final FundAutoTransferOutSettingActivity activity;

    TransferOutSettingTextWatcher(FundAutoTransferOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Edits pass true, while the focus and month listeners call checkInput with false.
        activity.checkInput(true);
    }
}
