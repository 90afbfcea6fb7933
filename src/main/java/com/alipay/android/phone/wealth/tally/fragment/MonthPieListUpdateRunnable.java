/*
 * Applies a loaded category list, together with the statistic it belongs to, to the pie chart
 * fragment. It does this only while the activity exists and is not finishing, and while the
 * fragment is still attached.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;

import java.util.List;

final class MonthPieListUpdateRunnable implements Runnable {
    final TallyMonthWithPieChartFragment_ fragment;
    final MonthStatistic statistic;
    final List list;

    MonthPieListUpdateRunnable(TallyMonthWithPieChartFragment_ fragment, MonthStatistic monthStatistic, List list) {
        this.fragment = fragment;
        this.statistic = monthStatistic;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyMonthWithPieChartFragment_.updateCategoryList(this.fragment, this.statistic, this.list);
        }
    }
}
