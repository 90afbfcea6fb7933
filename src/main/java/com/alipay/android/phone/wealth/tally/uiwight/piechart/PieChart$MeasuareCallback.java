package com.alipay.android.phone.wealth.tally.uiwight.piechart;

/**
 * Marker type with no methods. PieChart only stores and returns it.
 */
public interface PieChart$MeasuareCallback {
}
