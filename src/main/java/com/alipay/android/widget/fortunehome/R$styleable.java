/*
 * Constant tables of attribute ids for two custom views. Each index constant gives an attribute's
 * position in its array; for example, width_height_ratio 0 is the first element of
 * RatioSpecifiedFrameLayout.
 */
package com.alipay.android.widget.fortunehome;

public final class R$styleable
{
  public static final int[] PopupTextView = { 1459683328 };
  public static final int PopupTextView_pop_bottom_margin = 0;
  public static final int[] RatioSpecifiedFrameLayout = { 1459683329, 1459683330 };
  public static final int RatioSpecifiedFrameLayout_height_width_ratio = 1;
  public static final int RatioSpecifiedFrameLayout_width_height_ratio = 0;
}
