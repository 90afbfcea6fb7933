package com.alipay.mobile.fund.component;

import android.widget.NumberPicker;

/**
 * Shows each day of the plain picker as its text ("Day 3 of each month").
 */
final class ScanResultsClosure implements NumberPicker.Formatter {
    final MonthPickerDialog dialog;

    ScanResultsClosure(MonthPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final String format(int value) {
        return MonthPickerDialog.formatDayOfMonth(value);
    }
}
