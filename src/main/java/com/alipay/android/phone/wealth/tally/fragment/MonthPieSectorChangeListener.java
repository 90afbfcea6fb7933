/*
 * Holds the pie chart fragment for the sector-change slot. It has no methods of its own, so it
 * performs no fragment action.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorChangeListener;

final class MonthPieSectorChangeListener implements OnSectorChangeListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieSectorChangeListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }
}
