/*
 * When a pie sector becomes selected, rotates it to its start angle. This is the same rotation a
 * tap triggers, but without any click logging.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartSector;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorSelectedListener;

final class MonthPieSectorSelectedListener implements OnSectorSelectedListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieSectorSelectedListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorSelectedListener
    public final void onSectorSelected(PieChartSector sector, float startAngle) {
        this.fragment.pieChart.rotateSectorToPoint(sector, startAngle);
    }
}
