package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;
import android.widget.DatePicker;

import java.util.Date;

/**
 * A date picked goes to the input being edited (the end date once it was chosen, else the start
 * date); the range tip shows while the two dates are further apart than allowed.
 */
final class DateChangedListener implements DatePicker.OnDateChangedListener {
    final DateInputContainer container;

    DateChangedListener(DateInputContainer container) {
        this.container = container;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        if (container.endDateSelected) {
            container.endDate = date;
            container.endInput.setDate(date);
        } else {
            container.startDate = date;
            container.startInput.setDate(date);
        }
        container.rangeTip.setVisibility(container.checkRange() ? View.GONE : View.VISIBLE);
    }
}
