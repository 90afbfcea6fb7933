package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.interf;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;

/** Told the day that was tapped on a calendar page. */
public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);
}
