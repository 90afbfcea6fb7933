package com.alipay.mobile.common.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * A dialog that picks a year and a month, with a title and confirm and cancel buttons (their
 * labels in {@code mPositiveLabel} and {@code mNegativeLabel}).
 */
public class YearMonthPickerDialog extends AlertDialog {

    public final YearMonthPicker mDatePicker;
    public String mPositiveLabel;
    public String mNegativeLabel;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public YearMonthPickerDialog(String title, Context context) {
        this(title, context, false);
    }

    /** With notAfterNow, no year after the current one can be picked. */
    public YearMonthPickerDialog(String title, Context context, boolean notAfterNow) {
        super(context);
        setTitle(title);
        mDatePicker = new YearMonthPicker(context);
        if (notAfterNow) {
            mDatePicker.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
        }
        setView(mDatePicker);
        mPositiveLabel = context.getString(android.R.string.ok);
        mNegativeLabel = context.getString(android.R.string.cancel);
    }

    public YearMonthPickerDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public YearMonthPickerDialog setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /** Opens at the given year and month (1-12). */
    public YearMonthPickerDialog setStartPickDate(int year, int month) {
        mDatePicker.setDate(year, month);
        return this;
    }

    /** Opens at the current year and month. */
    public YearMonthPickerDialog setCurrentDate() {
        Calendar now = Calendar.getInstance();
        mDatePicker.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        return this;
    }

    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, mPositiveLabel, positiveListener);
        setButton(BUTTON_NEGATIVE, mNegativeLabel, negativeListener);
        super.show();
    }
}
