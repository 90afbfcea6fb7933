/*
 * Runs the pie chart fragment's refresh, but only while its activity exists, is not finishing, and
 * the fragment is still attached.
 */
package com.alipay.android.phone.wealth.tally.fragment;

final class MonthPieRefreshRunnable implements Runnable {
    final TallyMonthWithPieChartFragment_ fragment;

    MonthPieRefreshRunnable(TallyMonthWithPieChartFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyMonthWithPieChartFragment_.refresh(this.fragment);
        }
    }
}
