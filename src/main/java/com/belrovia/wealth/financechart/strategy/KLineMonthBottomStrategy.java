package com.belrovia.wealth.financechart.strategy;

import android.content.Context;

/**
 * The bottom axis of the month K-line chart: the date labels at the month and year boundaries of
 * the month pillars, as BaseBottomStrategy places them.
 */
public class KLineMonthBottomStrategy extends BaseBottomStrategy {

    public KLineMonthBottomStrategy(Context context) {
        super(context);
    }
}
