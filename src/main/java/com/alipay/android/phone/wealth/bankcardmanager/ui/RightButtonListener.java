package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;

/** The title bar's today button turns the calendar to today's month, page 0. */
final class RightButtonListener implements View.OnClickListener {
    final BacklogActivity activity;

    RightButtonListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.calendarViewPager.setCurrentItem(0, CalendarViewPager.SelectedType.Today);
    }
}
