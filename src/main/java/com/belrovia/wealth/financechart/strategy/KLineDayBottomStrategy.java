package com.belrovia.wealth.financechart.strategy;

import android.content.Context;

/**
 * The bottom axis of the day K-line chart: the date labels at the month and year boundaries of
 * the day pillars, as BaseBottomStrategy places them.
 */
public class KLineDayBottomStrategy extends BaseBottomStrategy {

    public KLineDayBottomStrategy(Context context) {
        super(context);
    }
}
