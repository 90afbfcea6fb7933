/*
 * Color resource ids as plain ints, mostly one apart in declaration order from 1812463616
 * (TextColorGray) to 1812463640 (white_ffffff). Fields with an initializer are compile-time
 * constants copied into callers, so changing one needs those callers rebuilt.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayColors {
  public static final int TextColorGray = 1812463616;

  public static final int TextColorGrayThree = 1812463617;

  public static final int TextColorGrayTwo = 1812463618;

  public static final int TextColorWhite = 1812463619;

  public static final int alipay_blue = 1812463620;

  public static final int backgroudColor = 1812463621;

  public static final int backgroud_color_F5F5F9 = 1812463622;

  public static final int background_white = 1812463623;

  public static final int background_white_EFEFF4 = 1812463624;

  public static final int black_000000 = 1812463625;

  /**
   * Breaks the run: it holds 1812463641, one above white_ffffff, instead of following black_000000
   * (1812463625); cutoff_info_color takes 1812463626 in its place.
   */
  public static final int btn_yellow_text_selector = 1812463641;

  public static final int cutoff_info_color;

  public static final int gray_7b7b7b = 1812463627;

  public static final int half_white = 1812463628;

  public static final int original_amount_info_color = 1812463629;

  public static final int pay_info_color;

  public static final int pay_info_title_color;

  public static final int pay_success_sep_bgcolor = 1812463632;

  public static final int rate_info_title_color = 1812463633;

  public static final int text_gray = 1812463634;

  public static final int titlebar_btn_press = 1812463635;

  public static final int titlebar_btn_trans = 1812463636;

  public static final int titlebar_line_bg = 1812463637;

  public static final int translucent_dark = 1812463638;

  public static final int whiteA20_line = 1812463639;

  public static final int white_ffffff = 1812463640;

  static {
    // These three blank finals get their values here, once each, at class initialization; not
    // being constant variables, they cannot be used as switch case labels.
    cutoff_info_color = 1812463626;
    pay_info_color = 1812463630;
    pay_info_title_color = 1812463631;
  }
}
