package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/** A tap on the start input makes the picker edit the start date. */
final class StartInputClickListener implements View.OnClickListener {
    final DateInputContainer container;

    StartInputClickListener(DateInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        container.setStartDate(container.startDate == null ? System.currentTimeMillis() : container.startDate.getTime());
        container.datePicker.setVisibility(View.VISIBLE);
    }
}
