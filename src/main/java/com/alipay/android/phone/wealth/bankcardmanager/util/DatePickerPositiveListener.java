package com.alipay.android.phone.wealth.bankcardmanager.util;

import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.common.misc.YearMonthPickerDialog;
import com.alipay.mobile.commonui.widget.APButtonInputBox;

/**
 * The expiry picker's confirm button: the field shows the picked date as MM/YY, the callback gets
 * the two-digit year and month, and the picker closes.
 */
public final class DatePickerPositiveListener implements DialogInterface.OnClickListener {
    final YearMonthPickerDialog datePickerDialog;
    final SelectDateCallback callback;
    final APButtonInputBox dateField;
    final Context context;

    public DatePickerPositiveListener(YearMonthPickerDialog datePickerDialog, SelectDateCallback callback,
                               APButtonInputBox dateField, Context context) {
        this.datePickerDialog = datePickerDialog;
        this.callback = callback;
        this.dateField = dateField;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String year = String.valueOf(datePickerDialog.mDatePicker.getYear());
        String month = datePickerDialog.mDatePicker.getMonthStr(true);
        String shortYear = year.length() > 2 ? year.substring(year.length() - 2) : year;
        dateField.setText(month + "/" + shortYear);
        if (callback != null) {
            callback.onSelectDate(shortYear, month);
        }
        dialog.dismiss();
    }
}
