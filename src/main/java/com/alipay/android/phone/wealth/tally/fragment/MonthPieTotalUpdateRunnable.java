/*
 * Delivers a computed total and its list to the pie chart fragment's total update. The update is
 * skipped if the activity is gone or finishing, or the fragment is detached, so views are not
 * touched after teardown.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import java.math.BigDecimal;
import java.util.List;

final class MonthPieTotalUpdateRunnable implements Runnable {
    final TallyMonthWithPieChartFragment_ fragment;
    final BigDecimal total;
    final List list;

    MonthPieTotalUpdateRunnable(TallyMonthWithPieChartFragment_ fragment, BigDecimal bigDecimal, List list) {
        this.fragment = fragment;
        this.total = bigDecimal;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyMonthWithPieChartFragment_.updateTotal(this.fragment, this.total, this.list);
        }
    }
}
