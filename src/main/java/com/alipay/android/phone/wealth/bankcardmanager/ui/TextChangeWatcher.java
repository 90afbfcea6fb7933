package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Any step-two field changed: the submit button follows what is filled in. */
final class TextChangeWatcher implements TextWatcher {
    final AddBankCardStepTwoActivity activity;

    TextChangeWatcher(AddBankCardStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.refreshSubmitState();
    }
}
