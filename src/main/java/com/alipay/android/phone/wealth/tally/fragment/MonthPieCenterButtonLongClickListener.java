/*
 * Keeps a fragment reference for the centre button's long-press slot. The class defines no methods
 * of its own, so it calls nothing on the fragment.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnCenterButtonLongClickListener;

final class MonthPieCenterButtonLongClickListener implements OnCenterButtonLongClickListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieCenterButtonLongClickListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }
}
