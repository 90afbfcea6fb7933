/*
 * Reloads the pie chart data for the fragment, then reports the bill/month scene to the command
 * service along with the fragment's statistic time. The two steps run in that order.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;

final class MonthPieSyncRunnable implements Runnable {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieSyncRunnable(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TallyMonthWithPieChartFragment.loadPieChartData(this.fragment);
        // The command service is a shared instance obtained through getInstance.
        TallyCommandService instance = TallyCommandService.getInstance();
        String str = TallyConst.SCENECODE.BILL;
        String str2 = TallyConst.SUBSCENECODE.MONTH;
        instance.updateScene(str, str2, this.fragment.statisticTime);
    }
}
