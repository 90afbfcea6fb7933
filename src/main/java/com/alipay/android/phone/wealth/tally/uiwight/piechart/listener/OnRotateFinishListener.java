package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

/**
 * Hears the end of the pie chart's rotation, with the sector then selected.
 */
public interface OnRotateFinishListener {

	void onRotateFinish(int sectorIndex);
}
