package com.belrovia.wealth.financechart.util;

/**
 * The month intervals between the date labels of a K-line chart's bottom axis, counted in months.
 */
public final class MonthYearCount {

    public static final int INTERVAL_1_MONTH = 1;
    public static final int INTERVAL_11_MONTH = 11;
    public static final int INTERVAL_1_YEAR = 12;
    public static final int INTERVAL_2_YEAR = 24;
    public static final int INTERVAL_3_YEAR = 36;
    public static final int INTERVAL_4_YEAR = 48;

    private MonthYearCount() {
    }
}
