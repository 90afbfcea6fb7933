package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.interf.OnSelectDateListener;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;

/** A day tapped in the calendar becomes the selected day, and the list scrolls to it. */
final class DateSelectListener implements OnSelectDateListener {
    final BacklogActivity activity;

    DateSelectListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onSelectDate(CalendarDate date) {
        this.activity.mSelectedDate = date;
        BacklogActivity.scrollToDate(this.activity, date);
    }
}
