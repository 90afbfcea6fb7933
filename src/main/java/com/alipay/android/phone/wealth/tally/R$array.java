/*
 * Holds two int ids for array resources, sharing prefix 0x21c7.
 */
package com.alipay.android.phone.wealth.tally;

public final class R$array {
    public static final int PieChartExpendColors = 0x21c70000;
    public static final int PieChartInComeColors = 0x21c70001;
}
