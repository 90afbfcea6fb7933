package com.alipay.mobile.common.misc;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a year and a month (1-12). Unless earlier years are enabled, the years run from the
 * current one on.
 */
public class YearMonthPicker extends LinearLayout {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private int minYear;
    private int maxYear;

    public YearMonthPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        minYear = currentYear;
        maxYear = currentYear + 20;
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
    }

    /** Lets years before the current one be picked. */
    public void enableBeforeYear() {
        setMinYear(1900);
    }

    public void setMinYear(int year) {
        minYear = year;
        yearPicker.setMinValue(year);
    }

    public void setMaxYear(int year) {
        maxYear = year;
        yearPicker.setMaxValue(year);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** The month, 1-12. */
    public int getMonth() {
        return monthPicker.getValue();
    }

    /** The month as text, two digits ("03") when asked. */
    public String getMonthStr(boolean twoDigits) {
        int month = getMonth();
        return twoDigits && month < 10 ? "0" + month : String.valueOf(month);
    }

    public void setDate(int year, int month) {
        yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));
        monthPicker.setValue(Math.max(1, Math.min(12, month)));
    }
}
