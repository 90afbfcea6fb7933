package com.belrovia.wealth.financechart.view.kline;

/**
 * Told when the landscape K-line chart scrolls: the first day now shown and the direction.
 */
public interface IKLineHorizontalScrollListener {
    void onScroll(int startNum, boolean isRight);
}
