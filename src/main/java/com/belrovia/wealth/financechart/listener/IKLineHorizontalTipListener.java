package com.belrovia.wealth.financechart.listener;

/**
 * Told what the landscape K-line chart's tip shows while its cross line is on (the day's date,
 * prices and the other values, as text), and when the tip goes away.
 */
public interface IKLineHorizontalTipListener {
    void onShow(String data, String high, String open, String low, String close, String ext1, String ext2, String pre);

    void onShowEnd();
}
