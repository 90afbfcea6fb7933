package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/** A tap on the end input makes the picker edit the end date (first the start date's day). */
final class EndInputClickListener implements View.OnClickListener {
    final DateInputContainer container;

    EndInputClickListener(DateInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        long time = container.endDate != null ? container.endDate.getTime()
                : container.startDate != null ? container.startDate.getTime() : System.currentTimeMillis();
        container.setEndDate(time);
        container.datePicker.setVisibility(View.VISIBLE);
    }
}
