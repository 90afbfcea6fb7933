package com.alipay.android.phone.wealth.tally.uiwight.piechart.listener;

/**
 * Set on the pie chart for a long press on a sector.
 */
public interface OnSectorLongClickListener {
}
