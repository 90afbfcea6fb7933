package com.belrovia.wealth.financechart.listener;

/**
 * Told what the portrait K-line chart's tip shows while its cross line is on (the day's date,
 * prices, change and volume, as text), and when the tip goes away.
 */
public interface IKLineVerticalTipListener {
    void onShow(String date, String open, String close, String high, String low, String change, String changeRate,
                String volume, String amount);

    void onShowEnd();
}
