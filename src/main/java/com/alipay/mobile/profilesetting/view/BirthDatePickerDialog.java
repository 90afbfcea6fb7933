package com.alipay.mobile.profilesetting.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * The birth date picker: a date picker dialog that keeps the title the screen gave it (the plain
 * dialog writes the picked date into its title on each change), starting on today's date.
 */
public class BirthDatePickerDialog extends DatePickerDialog {
    /** The title kept over date changes; the caller sets it with the dialog's title. */
    public String title;

    public BirthDatePickerDialog(Context context, OnDateSetListener listener) {
        super(context, listener, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
                java.util.Calendar.getInstance().get(java.util.Calendar.MONTH),
                java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        if (title != null) {
            setTitle(title);
        }
    }
}
