package com.belrovia.wealth.financechart.listener;

/**
 * Told what the time-sharing chart's tip shows while its cross line is on (the point's time,
 * price and the other values, as text), and when the tip goes away.
 */
public interface TimesharingHorizontalTipListener {
    void onShow(String symbol1, String symbol2, String str1, String str2, String str3, String str4, String str5);

    void onShowEnd();
}
