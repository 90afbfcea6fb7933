package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

import com.alipay.android.phone.wealth.tally.uiwight.piechart.PieChartSector;

/**
 * Hears the selection of a sector, with the sector's start angle.
 */
public interface OnSectorSelectedListener {

	void onSectorSelected(PieChartSector sector, float startAngle);
}
