/*
 * Text alignment flags; each is a distinct bit, so a horizontal and a vertical flag combine with
 * |.
 */
package com.alipay.mobile.swalle.chart.misc;

public class TextAlign {
    public static final int H_CENTER = 1;
    public static final int H_LEFT = 1 << 1;
    public static final int H_RIGHT = 1 << 2;
    public static final int V_BOTTOM = 1 << 3;
    public static final int V_TOP = 1 << 4;
    public static final int V_CENTER = 1 << 5;
    // 垂直基线
    public static final int V_BASELINE = 1 << 6;
}
