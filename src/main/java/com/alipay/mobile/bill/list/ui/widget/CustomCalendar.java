package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

/** The date picker of the bill's date and month inputs; a month input hides its day column. */
public class CustomCalendar extends DatePicker {

    public CustomCalendar(Context context) {
        super(context);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the day column (found by the framework's id "day"); true when it was found. */
    public boolean hideDate() {
        int resid = Resources.getSystem().getIdentifier("day", "id", "android");
        View daySpinner = resid == 0 ? null : findViewById(resid);
        if (daySpinner == null) {
            return false;
        }
        daySpinner.setVisibility(View.GONE);
        return true;
    }
}
