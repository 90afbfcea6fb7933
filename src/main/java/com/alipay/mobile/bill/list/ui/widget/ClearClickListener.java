package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/** The clear button puts the date inputs back to today. */
final class ClearClickListener implements View.OnClickListener {
    final DateInputContainer container;

    ClearClickListener(DateInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.resetDate();
    }
}
