package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;
import com.alipay.android.phone.wealth.bankcardmanager.util.DatePickerNegativeListener;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;

/**
 * A tap on the title (year and month, with the arrow down) opens the year-month picker: a picked
 * month that the calendar holds becomes the current one and the pager turns to it (YearMonth).
 */
final class TitleContainerListener implements View.OnClickListener {
    final BacklogActivity activity;

    TitleContainerListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        final YearMonthPickerDialog dialog = new YearMonthPickerDialog(null, activity);
        dialog.setStartPickDate(activity.mCurrentYear, activity.mCurrentMonth);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                int year = dialog.mDatePicker.getYear();
                int month = dialog.mDatePicker.getMonth();
                for (int page = 0; page < CalendarUtils.getInstance().getPageCount(); page++) {
                    CalendarDate start = CalendarUtils.getInstance().getStartDateOfPage(page);
                    if (start.year == year && start.month == month) {
                        activity.mCurrentYear = year;
                        activity.mCurrentMonth = month;
                        activity.calendarViewPager.setCurrentItem(page, CalendarViewPager.SelectedType.YearMonth);
                    }
                }
                d.dismiss();
            }
        });
        dialog.setNegativeListener(new DatePickerNegativeListener());
        dialog.show();
    }
}
