/*
 * Rotates a tapped pie sector to its start angle. It then logs the click with that sector's
 * category id, looked up by index in the fragment's month statistics.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartSector;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorClickListener;

import java.util.HashMap;

final class MonthPieSectorClickListener implements OnSectorClickListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieSectorClickListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorClickListener
    public final void onSectorClick(PieChartSector sector, float startAngle, int index) {
        this.fragment.pieChart.rotateSectorToPoint(sector, startAngle);
        String categoryUuid = "";
        // The id stays empty when statistics are null or empty, or when the index is past the end.
        // For example, index 3 with only 3 statistics sends an empty CategoryID.
        if (this.fragment.monthStatistics != null && this.fragment.monthStatistics.size() > 0 && this.fragment.monthStatistics.size() > index) {
            categoryUuid = ((MonthStatistic) this.fragment.monthStatistics.get(index)).categoryUuid;
        }
        HashMap<String, String> ext = new HashMap<>();
        ext.put("CategoryID", categoryUuid);
        ext.put("title", "");
        // The sector index is the suffix of the tracking id, and title is sent empty.
        SpmTracker.click(this.fragment.getActivity(), "a222.b2347.c5178." + index, "cashbook", ext);
    }
}
