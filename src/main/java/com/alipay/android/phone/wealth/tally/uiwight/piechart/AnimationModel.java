package com.alipay.android.phone.wealth.tally.uiwight.piechart;

import android.graphics.Canvas;

/**
 * An animation of the pie chart, advanced one frame each time the chart draws. status: 0 not
 * started, 1 running, 2 finished.
 */
public abstract class AnimationModel {
    public int status = 0;

    public abstract int advance(Canvas canvas);
}
