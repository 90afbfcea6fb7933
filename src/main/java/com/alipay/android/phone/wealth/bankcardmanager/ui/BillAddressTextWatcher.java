/*
 * Recomputes the bill address screen's submit state after each edit to a watched field; only
 * afterTextChanged acts, and the other two TextWatcher hooks are empty.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class BillAddressTextWatcher implements TextWatcher {
    final BillAddressActivity activity;

    BillAddressTextWatcher(BillAddressActivity billAddressActivity) {
        this.activity = billAddressActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.updateSubmitState();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
