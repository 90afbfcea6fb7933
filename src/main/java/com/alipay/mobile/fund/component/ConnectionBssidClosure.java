package com.alipay.mobile.fund.component;

import com.alipay.mobile.common.misc.APNumberPicker;

/**
 * Shows each day of the picker as its text ("Day 3 of each month").
 */
final class ConnectionBssidClosure implements APNumberPicker.NumberDisplayRenderer {
    final MonthPickerDialog dialog;

    ConnectionBssidClosure(MonthPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final String render(int value) {
        return MonthPickerDialog.formatDayOfMonth(value);
    }
}
