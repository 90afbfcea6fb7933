package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.adapter.CalendarViewAdapter;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.component.CalendarView;

/** Keeps the page that the calendar shows, and its first day, on the activity. */
final class PrimaryItemSelectedListener implements CalendarViewAdapter.OnPrimaryItemSelectedListener {
    final BacklogActivity activity;

    PrimaryItemSelectedListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onPrimaryItemSelected(CalendarView calendarView) {
        this.activity.calendarView = calendarView;
        this.activity.mStartDateOfPager = calendarView.getCalendarRender().startDate;
    }
}
