/*
 * Pairs each int array of attribute ids with index constants that name positions in that array,
 * for reading view attributes from a layout. Each array is sorted by id, and the indexes follow
 * that order, not the names. For example, AutoResizeTextViewWrapper holds the R$attr values of
 * precision, maxTextSize and minTextSize, so precision is 0, maxTextSize is 1 and minTextSize is
 * 2.
 */
package com.alipay.android.phone.wallet.o2ointl;

public final class R$styleable {
    public static final int AVLoadingIndicatorView_indicator = 0;
    public static final int AVLoadingIndicatorView_indicator_color = 1;
    public static final int AutoResizeTextViewWrapper_maxTextSize = 1;
    public static final int AutoResizeTextViewWrapper_minTextSize = 2;
    public static final int AutoResizeTextViewWrapper_precision = 0;
    public static final int DividerItemDecoration_android_cacheColorHint = 5;
    public static final int DividerItemDecoration_android_color = 6;
    public static final int DividerItemDecoration_android_padding = 0;
    public static final int DividerItemDecoration_android_paddingBottom = 4;
    public static final int DividerItemDecoration_android_paddingLeft = 1;
    public static final int DividerItemDecoration_android_paddingRight = 3;
    public static final int DividerItemDecoration_android_paddingTop = 2;
    public static final int DividerItemDecoration_android_thickness = 7;
    public static final int FixedRatioFrameLayout_ratio = 0;
    public static final int FixedRatioImageView_ratio = 0;
    public static final int FixedRatioLinearLayout_ratio = 0;
    public static final int IconfontView_iconfontPath = 0;
    public static final int RoundCornerImageView_android_bottomLeftRadius = 3;
    public static final int RoundCornerImageView_android_bottomRightRadius = 4;
    public static final int RoundCornerImageView_android_radius = 0;
    public static final int RoundCornerImageView_android_topLeftRadius = 1;
    public static final int RoundCornerImageView_android_topRightRadius = 2;
    public static final int[] AVLoadingIndicatorView = {1778450435, 1778450436};
    public static final int[] AutoResizeTextViewWrapper = {1778450437, 1778450438, 1778450439};
    /**
     * The DividerItemDecoration and RoundCornerImageView arrays hold the android_-prefixed
     * attributes, not entries from R$attr. Their index constants follow the same ascending order,
     * from padding 0 to thickness 7, and from radius 0 to bottomRightRadius 4.
     */
    public static final int[] DividerItemDecoration = {16842965, 16842966, 16842967, 16842968, 16842969, 16843009, 16843173, 16843360};
    /**
     * The three FixedRatio arrays share the single entry R$attr.ratio, so their ratio index is 0
     * in each.
     */
    public static final int[] FixedRatioFrameLayout = {1778450432};
    public static final int[] FixedRatioImageView = {1778450432};
    public static final int[] FixedRatioLinearLayout = {1778450432};
    public static final int[] IconfontView = {1778450440};
    public static final int[] RoundCornerImageView = {16843176, 16843177, 16843178, 16843179, 16843180};
}
