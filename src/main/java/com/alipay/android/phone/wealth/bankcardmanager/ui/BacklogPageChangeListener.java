/*
 * Keeps BacklogActivity's calendar state in step with its month pager by writing straight into the
 * activity's fields. The today, normal, smooth and year-month callbacks each record the new page's
 * start date and choose mSelectedDate; the today and year-month callbacks also reset baseDate and
 * mCurrentPageIndex. onPageSelected reads mSelectedDate to set the year, month, title and selected
 * day. It also toggles pull and push refresh at the pager's ends, and either asks for another
 * backlog block or scrolls the list to that day.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.component.CalendarView;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class BacklogPageChangeListener implements CalendarViewPager.OnCalendarPageChangeListener {
    final BacklogActivity activity;

    BacklogPageChangeListener(BacklogActivity backlogActivity) {
        this.activity = backlogActivity;
    }

    @Override
    public final void onPageSelected(int position, int oldPosition, CalendarView calendarView) {
        this.activity.calendarView = calendarView;
        this.activity.seedIndex = position;
        // Pull refresh is off on the first page and push refresh is off on the last; with a page
        // count of 12, index 0 disables pull and index 11 disables push.
        this.activity.mSwipeRefresh.setPullEnable(this.activity.seedIndex != 0);
        this.activity.mSwipeRefresh.setPushEnable(this.activity.seedIndex != CalendarUtils.getInstance().getPageCount() - 1);
        // Year, month and title come from mSelectedDate rather than from the new view, so the
        // title reflects whatever the other callbacks last stored there.
        this.activity.mCurrentYear = this.activity.mSelectedDate.year;
        this.activity.mCurrentMonth = this.activity.mSelectedDate.month;
        this.activity.title_bar.setTitleContent(new StringBuilder().append(this.activity.mCurrentYear).append("年").append(this.activity.mCurrentMonth).append("月").toString());
        this.activity.calendarView.selectDate(this.activity.mSelectedDate);
        LoggerFactory.getTraceLogger().debug("BackLogActivity", String.format("onPageSelected, currentPageIndex: %d, selectedDate: %s", Integer.valueOf(this.activity.seedIndex), this.activity.mSelectedDate.toString()));
        // Old and new positions out of the requested range ask for a new block; otherwise the
        // indicators stop and the list scrolls to the selected day.
        if (BacklogActivity.isOutOfRequestedRange(this.activity, oldPosition, position)) {
            // The request uses mCurrentPageIndex, which only the today and year-month callbacks
            // change, together with the new position.
            this.activity.requestBacklog(this.activity.mCurrentPageIndex, position);
        } else {
            BacklogActivity.stopRefreshing(this.activity);
            BacklogActivity.scrollToDate(this.activity, this.activity.mSelectedDate);
        }
    }

    @Override
    public final void onPageSelectedByToday(int pageIndex, CalendarView calendarView) {
        this.activity.mStartDateOfPager = calendarView.getCalendarRender().startDate;
        // Jumping to today makes the current date both the base date and the selected date.
        this.activity.baseDate = this.activity.mCurrentDate;
        this.activity.mCurrentPageIndex = pageIndex;
        this.activity.mSelectedDate = this.activity.mCurrentDate;
        LoggerFactory.getTraceLogger().debug("BackLogActivity", "onPageSelectedByToday");
    }

    @Override
    public final void onPageSelectedByNormal(CalendarView calendarView) {
        this.activity.mStartDateOfPager = calendarView.getCalendarRender().startDate;
        // A plain page change selects the date getFirstDateOfMonth derives from the page's start
        // date.
        this.activity.mSelectedDate = CalendarUtils.getFirstDateOfMonth(this.activity.mStartDateOfPager);
        LoggerFactory.getTraceLogger().debug("BackLogActivity", "onPageSelectedByNormal");
    }

    @Override
    public final void onPageSelectedBySmooth(int currentIndex, int lastIndex, CalendarView calendarView) {
        this.activity.mStartDateOfPager = calendarView.getCalendarRender().startDate;
        // Swiping forward (index 3 after 2) takes the first date of the page's month and swiping
        // back takes the last. Either choice is then replaced by the last date when the page falls
        // in the same month as today.
        if (currentIndex > lastIndex) {
            this.activity.mSelectedDate = CalendarUtils.getFirstDateOfMonth(this.activity.mStartDateOfPager);
        } else {
            this.activity.mSelectedDate = CalendarUtils.getLastDateOfMonth(this.activity.mStartDateOfPager);
        }
        if (this.activity.mStartDateOfPager.isSameMonth(CalendarUtils.getLastDateOfMonth(CalendarUtils.getToday()))) {
            this.activity.mSelectedDate = CalendarUtils.getLastDateOfMonth(this.activity.mStartDateOfPager);
        }
        LoggerFactory.getTraceLogger().debug("BackLogActivity", "onPageSelectedBySmooth");
    }

    @Override
    public final void onPageSelectedByYearMonth(int pageIndex, CalendarView calendarView) {
        this.activity.mStartDateOfPager = calendarView.getCalendarRender().startDate;
        // Page 0 selects the current date; any other page selects day 1 of mCurrentYear and
        // mCurrentMonth, so those fields must already hold the chosen year and month.
        this.activity.mSelectedDate = pageIndex == 0 ? this.activity.mCurrentDate : new CalendarDate(this.activity.mCurrentYear, this.activity.mCurrentMonth, 1);
        this.activity.baseDate = this.activity.mSelectedDate;
        this.activity.mCurrentPageIndex = pageIndex;
        LoggerFactory.getTraceLogger().debug("BackLogActivity", "onPageSelectedByYearMonth");
    }
}
