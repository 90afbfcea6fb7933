package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** A tap on the title (year and month, with the calendar's arrow) hides or shows the calendar. */
final class TitleContainerListener implements View.OnClickListener {
    final BacklogActivity activity;

    TitleContainerListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        View calendar = this.activity.calendarViewPager;
        calendar.setVisibility(calendar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
