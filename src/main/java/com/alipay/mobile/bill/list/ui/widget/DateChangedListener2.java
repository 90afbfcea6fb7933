package com.alipay.mobile.bill.list.ui.widget;

import android.widget.DatePicker;

import java.util.Date;

/** The month picked (its first day) goes to the month input. */
final class DateChangedListener2 implements DatePicker.OnDateChangedListener {
    final MonthInputContainer container;

    DateChangedListener2(MonthInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        container.month = new Date(year - 1900, monthOfYear, 1);
        container.monthInput.setDate(container.month);
    }
}
