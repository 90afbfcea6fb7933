/*
 * Groups attribute identifiers from R$attr into one array each for the circle, title and view
 * pager indicators. An index constant per attribute gives its position in its array. A TypedArray
 * obtained with one of these arrays is read at those indexes.
 */
package com.alipay.android.tablauncher;

public final class R$styleable {
    public static final int[] CirclePageIndicator = {604045312, 604045313, 604045314, 604045315, 604045316, 604045317, 604045318};
    /**
     * For example, CirclePageIndicator_fillColor is 1, and CirclePageIndicator[1] is 604045313,
     * the value of R$attr.fillColor. If an index stops matching its attribute's position, reads
     * return a different attribute.
     */
    public static final int CirclePageIndicator_fillColor = 1;
    public static final int CirclePageIndicator_pi_centered = 0;
    public static final int CirclePageIndicator_pi_orientation = 2;
    public static final int CirclePageIndicator_pi_radius = 3;
    public static final int CirclePageIndicator_snap = 4;
    public static final int CirclePageIndicator_strokeColor = 5;
    public static final int CirclePageIndicator_strokeWidth = 6;
    /**
     * Values are in ascending order. TitlePageIndicator_pi_clipPadding is 0 because 604045319,
     * R$attr.pi_clipPadding, comes first.
     */
    public static final int[] TitlePageIndicator = {604045319, 604045320, 604045321, 604045322, 604045323, 604045324, 604045325, 604045326, 604045327, 604045328, 604045329, 604045330, 604045331};
    public static final int TitlePageIndicator_footerIndicatorHeight = 4;
    public static final int TitlePageIndicator_footerIndicatorStyle = 3;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;
    public static final int TitlePageIndicator_footerPadding = 6;
    public static final int TitlePageIndicator_pi_clipPadding = 0;
    public static final int TitlePageIndicator_pi_footerColor = 1;
    public static final int TitlePageIndicator_pi_footerLineHeight = 2;
    public static final int TitlePageIndicator_pi_selectedBold = 8;
    public static final int TitlePageIndicator_pi_selectedColor = 7;
    public static final int TitlePageIndicator_pi_textColor = 9;
    public static final int TitlePageIndicator_pi_textSize = 10;
    public static final int TitlePageIndicator_pi_titlePadding = 11;
    public static final int TitlePageIndicator_topPadding = 12;
    /**
     * Index 0 holds circlePageIndicatorStyle (604045332) and index 1 holds titlePageIndicatorStyle
     * (604045333).
     */
    public static final int[] ViewPagerIndicator = {604045332, 604045333};
    public static final int ViewPagerIndicator_circlePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_titlePageIndicatorStyle = 1;
}
