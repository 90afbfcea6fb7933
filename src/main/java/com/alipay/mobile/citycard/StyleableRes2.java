package com.alipay.mobile.citycard;

/**
 * The attributes of the city card module's views (R.styleable).
 */
public final class StyleableRes2 {
    private StyleableRes2() {
    }

    public static final int[] ApplyVirtualCardView = R.styleable.ApplyVirtualCardView;
    public static final int[] CardOperationsView = R.styleable.CardOperationsView;
    public static final int[] CardView = R.styleable.CardView;
}
