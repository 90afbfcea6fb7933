/*
 * Attribute id arrays with index constants into them: LabelView has ten ids and TitleDividerView
 * two, and each index field names a position, not an id, for example LabelView_lv_text_size = 2
 * selects 1812004866. Reordering an array without updating its indexes reads the wrong attribute.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayStyleables {
  public static final int[] LabelView = {1812004864, 1812004865, 1812004866, 1812004867, 1812004868, 1812004869, 1812004870, 1812004871, 1812004872, 1812004873};

  public static final int LabelView_lv_background_color = 5;

  public static final int LabelView_lv_fill_triangle = 9;

  public static final int LabelView_lv_gravity = 8;

  public static final int LabelView_lv_min_size = 6;

  public static final int LabelView_lv_padding = 7;

  public static final int LabelView_lv_text = 0;

  public static final int LabelView_lv_text_all_caps = 4;

  public static final int LabelView_lv_text_bold = 3;

  public static final int LabelView_lv_text_color = 1;

  public static final int LabelView_lv_text_size = 2;

  public static final int[] TitleDividerView = {1812004874, 1812004875};

  public static final int TitleDividerView_textSize = 1;

  public static final int TitleDividerView_title = 0;
}
