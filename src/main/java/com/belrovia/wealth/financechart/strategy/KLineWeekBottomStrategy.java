package com.belrovia.wealth.financechart.strategy;

import android.content.Context;

/**
 * The bottom axis of the week K-line chart: the date labels at the month and year boundaries of
 * the week pillars, as BaseBottomStrategy places them.
 */
public class KLineWeekBottomStrategy extends BaseBottomStrategy {

    public KLineWeekBottomStrategy(Context context) {
        super(context);
    }
}
