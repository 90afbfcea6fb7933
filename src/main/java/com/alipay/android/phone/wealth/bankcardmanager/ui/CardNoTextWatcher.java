package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Next is enabled only while the card number holds a character besides spaces (as after a scan). */
final class CardNoTextWatcher implements TextWatcher {
    final AddBankCardStepOneActivity activity;

    CardNoTextWatcher(AddBankCardStepOneActivity activity) {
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
        boolean needEnable = s.toString().replace(" ", "").length() > 0;
        activity.nextContainer.setEnabled(needEnable);
        activity.nextButton.setEnabled(needEnable);
    }
}
