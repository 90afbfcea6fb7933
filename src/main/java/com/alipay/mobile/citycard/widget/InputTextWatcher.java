package com.alipay.mobile.citycard.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The report button of the unsupported-card dialog can be pressed only once something is typed.
 */
final class InputTextWatcher implements TextWatcher {
    final UnsupportedCardDialog dialog;

    InputTextWatcher(UnsupportedCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.reportButton.setEnabled(s != null && s.toString().trim().length() > 0);
    }
}
