/*
 * Eight int constants for attribute names, with values 1040252928 to 1040252935; subtracting
 * 1040252928 from each gives its index in R$styleable.RoundProgressBar.
 */
package com.alipay.android.phone.wear;

public final class R$attr {
    public static final int max = 1040252933;
    public static final int roundColor = 1040252928;
    public static final int roundProgressColor = 1040252929;
    public static final int roundWidth = 1040252930;
    public static final int style = 1040252935;
    public static final int textColor = 1040252931;
    public static final int textIsDisplayable = 1040252934;
    public static final int textSize = 1040252932;
}
