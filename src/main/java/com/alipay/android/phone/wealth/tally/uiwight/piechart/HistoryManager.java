package com.alipay.android.phone.wealth.tally.uiwight.piechart;

/**
 * The pie chart's history of its moves. The chart creates one and keeps it; nothing in the chart
 * reads it yet.
 */
public class HistoryManager {
}
