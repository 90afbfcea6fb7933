/*
 * Holds the pie chart fragment for the sector long-press slot. It defines no methods, so it
 * triggers nothing on the fragment.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnSectorLongClickListener;

final class MonthPieSectorLongClickListener implements OnSectorLongClickListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieSectorLongClickListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }
}
