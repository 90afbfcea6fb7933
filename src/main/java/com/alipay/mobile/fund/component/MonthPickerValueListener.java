/*
 * Keeps MonthPickerDialog.selectedDay in step with the platform NumberPicker, so confirming
 * reports the day last scrolled to.
 */
package com.alipay.mobile.fund.component;

import android.widget.NumberPicker;

final class MonthPickerValueListener implements NumberPicker.OnValueChangeListener {
    final MonthPickerDialog dialog;

    MonthPickerValueListener(MonthPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.dialog.selectedDay = newVal;
    }
}
