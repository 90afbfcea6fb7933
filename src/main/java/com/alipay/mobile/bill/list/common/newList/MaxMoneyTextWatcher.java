/*
 * Text watcher for FilterPopUpWindow that, after an edit, passes null to selectMoneyRangeView; its
 * before-change and on-change callbacks do nothing.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.text.Editable;
import android.text.TextWatcher;

import com.alipay.mobile.bill.list.ui.widget.MoneyRangeCheckItemView;

final class MaxMoneyTextWatcher implements TextWatcher {
    final FilterPopUpWindow window;

    MaxMoneyTextWatcher(FilterPopUpWindow paramFilterPopUpWindow) {
        this.window = paramFilterPopUpWindow;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        // This happens only while moneyRangeDownInput holds focus, so edits made while focus is
        // elsewhere keep the current range selection.
        if (this.window.moneyRangeDownInput.isFocused())
            this.window.selectMoneyRangeView((MoneyRangeCheckItemView) null);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
