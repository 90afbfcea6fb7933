package com.alipay.ccrapp.misc;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * A date picker dialog that keeps the title its page gives it (the plain dialog writes the picked
 * date into its title on each change).
 */
public class ScanResultsClosure extends DatePickerDialog {
    public String title;

    public ScanResultsClosure(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        refresh();
    }

    /** Shows the kept title again. */
    public void refresh() {
        if (title != null) {
            setTitle(title);
        }
    }
}
