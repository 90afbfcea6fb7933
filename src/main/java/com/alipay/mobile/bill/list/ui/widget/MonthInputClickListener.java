package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/** A tap on the month input shows the month picker again. */
final class MonthInputClickListener implements View.OnClickListener {
    final MonthInputContainer container;

    MonthInputClickListener(MonthInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.monthInput.onFocus();
        container.monthPicker.setVisibility(View.VISIBLE);
        container.topLine.setVisibility(View.VISIBLE);
        container.bottomLine.setVisibility(View.VISIBLE);
    }
}
