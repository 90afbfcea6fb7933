/*
 * When a sector rotation ends, records that sector as selected, loads its category detail, and
 * raises it over 250 milliseconds.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnRotateFinishListener;

final class MonthPieRotateFinishListener implements OnRotateFinishListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieRotateFinishListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnRotateFinishListener
    public final void onRotateFinish(int sectorIndex) {
        // The index is stored before the detail load is started.
        this.fragment.selectedIndex = sectorIndex;
        this.fragment.loadCategoryDetail(sectorIndex);
        this.fragment.pieChart.protrusion(250L);
    }
}
