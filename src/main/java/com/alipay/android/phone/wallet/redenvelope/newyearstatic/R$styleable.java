/*
 * Groups attribute identifiers by custom view. Each int[] lists one view's attribute ids, and each
 * View_attr constant is the index of that attribute inside its view's array. An index is valid
 * only while it matches the order in which the static block fills the array.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$styleable
{
    public static final int[] AutoTextView;
    /**
     * The AutoTextView indices follow the array order: lowSize 0, highSize 1, lowHolder 2,
     * highHolder 3.
     */
    public static final int AutoTextView_highHolder = 3;
    public static final int AutoTextView_highSize = 1;
    public static final int AutoTextView_lowHolder = 2;
    public static final int AutoTextView_lowSize = 0;
    public static final int[] CouponCheckBox;
    /**
     * The CouponCheckBox indices are declared out of order, but they map to text 0, textColor 1,
     * textSize 2, chkRes 3.
     */
    public static final int CouponCheckBox_chkRes = 3;
    public static final int CouponCheckBox_text = 0;
    public static final int CouponCheckBox_textColor = 1;
    public static final int CouponCheckBox_textSize = 2;
    public static final int[] DiamondImageView;
    /**
     * For DiamondImageView, show_border sits at 0 and borderColor at 1.
     */
    public static final int DiamondImageView_borderColor = 1;
    public static final int DiamondImageView_show_border = 0;
    public static final int[] RoundedCornerLayout;
    public static final int RoundedCornerLayout_corner_radius = 0;

    public R$styleable()
    {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    static 
    {
        // For example, AutoTextView[3] holds the same value as R$attr.highHolder, and
        // AutoTextView_highHolder is 3. Reordering any array here breaks its index constants.
        int[] autoTextViewAttrs = new int[4];
        autoTextViewAttrs[0] = 1442906112;
        autoTextViewAttrs[1] = 1442906113;
        autoTextViewAttrs[2] = 1442906114;
        autoTextViewAttrs[3] = 1442906115;
        AutoTextView = autoTextViewAttrs;
        int[] couponCheckBoxAttrs = new int[4];
        couponCheckBoxAttrs[0] = 1442906116;
        couponCheckBoxAttrs[1] = 1442906117;
        couponCheckBoxAttrs[2] = 1442906118;
        couponCheckBoxAttrs[3] = 1442906119;
        CouponCheckBox = couponCheckBoxAttrs;
        int[] diamondImageViewAttrs = new int[2];
        diamondImageViewAttrs[0] = 1442906120;
        diamondImageViewAttrs[1] = 1442906121;
        DiamondImageView = diamondImageViewAttrs;
        // RoundedCornerLayout has one attribute, so its only index, corner_radius, is 0.
        int[] roundedCornerLayoutAttrs = new int[1];
        roundedCornerLayoutAttrs[0] = 1442906122;
        RoundedCornerLayout = roundedCornerLayoutAttrs;
    }
}
