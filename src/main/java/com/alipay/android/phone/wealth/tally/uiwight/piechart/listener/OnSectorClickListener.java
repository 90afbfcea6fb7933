/*
 * Receives a clicked pie chart sector together with a center x and a center y value.
 */
package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartSector;

public interface OnSectorClickListener {
	
	public void onSectorClick(PieChartSector sector, float centerX, int centerY);
	
}
