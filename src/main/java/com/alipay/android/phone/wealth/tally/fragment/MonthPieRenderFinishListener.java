/*
 * Once the pie chart finishes drawing, turns its first sector to the finishing angle and then
 * reveals the centre layout.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartAdapter;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnRenderFinishListener;

final class MonthPieRenderFinishListener implements OnRenderFinishListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieRenderFinishListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnRenderFinishListener
    public final void onRenderFinish(float finishAngle, PieChartAdapter adapter) {
        // A null or empty adapter skips the rotation, since there is no sector 0 to turn.
        if (adapter != null && adapter.getCount() > 0) {
            this.fragment.pieChart.rotateSectorToPoint(adapter.getSector(0), finishAngle);
        }
        // The centre layout is made visible in every case, even when there are no sectors.
        this.fragment.pieChartCenterLayout.setVisibility(View.VISIBLE);
    }
}
