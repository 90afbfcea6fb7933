/*
 * Handles a tap on one preset money range in the filter popup. It fills both range inputs from the
 * preset at its index, clears focus from them, marks its own view as the selected range and tracks
 * the click.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.ui.widget.MoneyRangeCheckItemView;

final class MoneyRangeClickListener implements View.OnClickListener {
    final int index;
    final MoneyRangeCheckItemView view;

    final FilterPopUpWindow window;

    MoneyRangeClickListener(FilterPopUpWindow window, int i, MoneyRangeCheckItemView moneyRangeCheckItemView) {
        this.window = window;
        this.index = i;
        this.view = moneyRangeCheckItemView;
    }

    public final void onClick(View view) {
        FilterPopUpWindow.fillMoneyRangeInputs(this.window, this.index);
        this.window.moneyRangeDownInput.clearFocus();
        this.window.moneyRangeUpInput.clearFocus();
        // The view given at construction becomes the popup's selected range before
        // selectMoneyRangeView is called with it.
        this.window.selectedMoneyRangeView = this.view;
        this.window.selectMoneyRangeView(this.window.selectedMoneyRangeView);
        SpmTracker.click(this.window,"a113.b566.c9732.d17499", "BILL");
    }
}
