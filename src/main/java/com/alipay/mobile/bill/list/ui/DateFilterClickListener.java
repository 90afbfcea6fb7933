package com.alipay.mobile.bill.list.ui;

import android.view.View;

/** A tap on the calendar of the list's header opens the date picker. */
final class DateFilterClickListener implements View.OnClickListener {
    final BillListActivity activity;

    DateFilterClickListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDatePicker();
    }
}
