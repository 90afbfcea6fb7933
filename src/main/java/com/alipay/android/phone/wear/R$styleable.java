/*
 * Holds the attribute array RoundProgressBar and the index constants into it, where each index
 * names the slot that holds the attribute of the same name. For example, RoundProgressBar_max is
 * 5, and element 5 is 1040252933, which equals R$attr.max.
 */
package com.alipay.android.phone.wear;

public final class R$styleable {
    public static final int[] RoundProgressBar = {1040252928, 1040252929, 1040252930, 1040252931, 1040252932, 1040252933, 1040252934, 1040252935};
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
}
