/*
 * Keeps the tag name editor's counter and save button in step with the typed text.
 */
package com.alipay.mobile.bill.list.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class TagEditNameWatcher implements TextWatcher {
    final BillTagEditActivity activity;

    TagEditNameWatcher(BillTagEditActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // After each edit the length goes through formatCounter into the right-hand text. The
        // right button is enabled only when at least one character is present, so an empty field
        // gives len 0 and disables it.
        int len = editable.length();
        this.activity.rightText.setText(BillTagEditActivity.formatCounter(len));
        this.activity.rightButton.setEnabled(len > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
