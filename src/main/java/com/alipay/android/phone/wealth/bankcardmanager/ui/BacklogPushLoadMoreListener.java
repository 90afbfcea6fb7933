package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.wealth.bankcardmanager.component.RefreshView.SuperSwipeRefreshLayout;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;

/**
 * Pushing up loads the next calendar page. At the last page there is none, so the load indicator
 * is simply stopped.
 */
final class BacklogPushLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    final BacklogActivity activity;

    BacklogPushLoadMoreListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        if (this.activity.seedIndex == CalendarUtils.getInstance().getPageCount() - 1)
            this.activity.mSwipeRefresh.setLoadMore(false);
        else
            this.activity.calendarViewPager.setCurrentItem(this.activity.seedIndex + 1, CalendarViewPager.SelectedType.Normal);
    }
}
