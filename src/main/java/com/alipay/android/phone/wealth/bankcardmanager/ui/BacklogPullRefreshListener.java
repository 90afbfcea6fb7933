/*
 * Turns a pull-to-refresh on the backlog screen into a move of calendarViewPager to page seedIndex
 * - 1. When seedIndex is already 0, it only stops the refresh indicator. It never changes
 * seedIndex itself.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.component.RefreshView.SuperSwipeRefreshLayout;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;

final class BacklogPullRefreshListener
	implements SuperSwipeRefreshLayout.OnPullRefreshListener
{

	final BacklogActivity activity;

	BacklogPullRefreshListener(BacklogActivity paramBacklogActivity)
	{
		this.activity = paramBacklogActivity;
	}

	public final void onRefresh() {
		if (this.activity.seedIndex == 0)
			this.activity.mSwipeRefresh.setRefreshing(false);
		else
			this.activity.calendarViewPager.setCurrentItem(this.activity.seedIndex - 1, CalendarViewPager.SelectedType.Normal);
	}
}
