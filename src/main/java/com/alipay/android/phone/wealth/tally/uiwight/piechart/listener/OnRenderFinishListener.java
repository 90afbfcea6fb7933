package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartAdapter;

/**
 * Hears the end of the pie chart's first render, with the angle it ended at.
 */
public interface OnRenderFinishListener {

	void onRenderFinish(float finishAngle, PieChartAdapter adapter);
}
