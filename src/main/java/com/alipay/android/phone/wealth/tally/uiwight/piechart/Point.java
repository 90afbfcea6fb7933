package com.alipay.android.phone.wealth.tally.uiwight.piechart;

/**
 * A point of the pie chart, in view pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
