package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

/**
 * Set on the pie chart for a change of the selected sector.
 */
public interface OnSectorChangeListener {
}
