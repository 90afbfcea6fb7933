package com.belrovia.wealth.financechart.listener;

/**
 * Told of the time-sharing chart's side panels: the order book (pan kou) and the trade details
 * (ming xi) being set up or tapped, a retry of the details, and the need for the next, older page
 * of trades.
 */
public interface ITimeSharingLifecycleListener {
    void onPanKouInit();

    void onPanKouClick();

    void onMingXiInit();

    void onMingXiClick();

    void onMingXiRetry();

    void queryNextPageData();
}
