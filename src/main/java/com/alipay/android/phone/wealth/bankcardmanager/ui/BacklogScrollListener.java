/*
 * Keeps the week calendar in step with the backlog list as it scrolls. When scrollToTarget is set,
 * the next scroll event moves the list so the row at targetIndex sits at the top. When
 * scrollFromUser is set, one event is consumed without syncing. Otherwise the first visible day
 * becomes mSelectedDate and is selected on the calendar; compareWeek against mStartDateOfPager
 * decides whether the pager first moves one page back or forward through seedIndex.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;
import com.alipay.android.phone.wealth.bankcardmanager.model.DateContent;

final class BacklogScrollListener extends RecyclerView.OnScrollListener {

	final BacklogActivity activity;

	BacklogScrollListener(BacklogActivity paramBacklogActivity) {
		super();
		this.activity = paramBacklogActivity;
	}

	public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
		super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
		int i = ((LinearLayoutManager)paramRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		if (this.activity.scrollToTarget) {
			this.activity.scrollToTarget = false;
			// targetIndex minus the first visible position gives the target's child index: target
			// 12 with first visible 10 gives child 2, and scrolling by that child's top brings it
			// to the top. If the target is not among the laid-out children, the flag is still
			// cleared and the date sync below runs.
			paramInt1 = this.activity.targetIndex - i;
			if ((paramInt1 >= 0) && (paramInt1 < paramRecyclerView.getChildCount())) {
				paramRecyclerView.scrollBy(0, paramRecyclerView.getChildAt(paramInt1).getTop());
				return;
			}
		}
		if (this.activity.scrollFromUser) {
			// Consumes the flag and skips the calendar sync for this one event.
			this.activity.scrollFromUser = false;
		}
		else if ((this.activity.dateContents != null) && (this.activity.dateContents.size() != 0) && (this.activity.calendarView != null)) {
			this.activity.mSelectedDate = ((DateContent) this.activity.dateContents.get(i)).calendarDate;
			CalendarUtils.WEEK localWEEK = CalendarUtils.compareWeek(this.activity.mStartDateOfPager, this.activity.mSelectedDate);

			if (localWEEK == CalendarUtils.WEEK.SAME) {
				this.activity.calendarView.selectDate(this.activity.mSelectedDate);
			}
			else if (localWEEK == CalendarUtils.WEEK.LAST) {
				// Moving back a page turns pull-to-refresh off once seedIndex reaches 0, the point
				// below which BacklogPullRefreshListener does not page. Moving forward leaves the
				// pull setting as it is.
				this.activity.seedIndex -= 1;
				this.activity.mSwipeRefresh.setPullEnable(this.activity.seedIndex != 0);
				this.activity.calendarViewPager.setCurrentItem(this.activity.seedIndex, CalendarViewPager.SelectedType.Smooth);
				this.activity.calendarView.selectDate(this.activity.mSelectedDate);
			}
			else if (localWEEK == CalendarUtils.WEEK.NEXT) {
				this.activity.seedIndex += 1;
				this.activity.calendarViewPager.setCurrentItem(this.activity.seedIndex, CalendarViewPager.SelectedType.Smooth);
				this.activity.calendarView.selectDate(this.activity.mSelectedDate);
			}
		}
	}
}
