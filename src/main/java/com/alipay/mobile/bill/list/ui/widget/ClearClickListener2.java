package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/** The clear button puts the month input back to this month. */
final class ClearClickListener2 implements View.OnClickListener {
    final MonthInputContainer container;

    ClearClickListener2(MonthInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.resetMonth();
    }
}
