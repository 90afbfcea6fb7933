package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

/**
 * Hears a click on the pie chart's center button.
 */
public interface OnCenterButtonClickListener {

	void onCenterButtonClick();
}
