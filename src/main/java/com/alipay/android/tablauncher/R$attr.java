/*
 * Integer identifiers for the custom view attributes used by the page indicators. R$styleable
 * lists these same values in arrays and gives each attribute's index there.
 */
package com.alipay.android.tablauncher;

public final class R$attr {
    /**
     * The fields are in name order, while the values run from 604045312 to 604045333.
     * R$styleable's arrays follow value order, so pi_centered, at 604045312, comes first in
     * CirclePageIndicator.
     */
    public static final int circlePageIndicatorStyle = 604045332;
    public static final int fillColor = 604045313;
    public static final int footerIndicatorHeight = 604045323;
    public static final int footerIndicatorStyle = 604045322;
    public static final int footerIndicatorUnderlinePadding = 604045324;
    public static final int footerPadding = 604045325;
    public static final int pi_centered = 604045312;
    public static final int pi_clipPadding = 604045319;
    public static final int pi_footerColor = 604045320;
    public static final int pi_footerLineHeight = 604045321;
    public static final int pi_orientation = 604045314;
    public static final int pi_radius = 604045315;
    public static final int pi_selectedBold = 604045327;
    public static final int pi_selectedColor = 604045326;
    public static final int pi_textColor = 604045328;
    public static final int pi_textSize = 604045329;
    public static final int pi_titlePadding = 604045330;
    public static final int snap = 604045316;
    public static final int strokeColor = 604045317;
    public static final int strokeWidth = 604045318;
    public static final int titlePageIndicatorStyle = 604045333;
    public static final int topPadding = 604045331;
}
