package com.belrovia.wealth.financechart.convert;

import android.content.Context;

/**
 * The converter of the five-day time-sharing chart: the time-sharing conversion over the five
 * days' points.
 */
public class FiveDaysTimeSharingDataConvertor extends TimeSharingDataConvertor {

    public FiveDaysTimeSharingDataConvertor(Context context) {
        super(context);
    }
}
