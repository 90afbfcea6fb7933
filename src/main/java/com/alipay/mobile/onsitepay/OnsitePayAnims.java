/*
 * Animation resource ids 1812201472 to 1812201475; the two set in the static block are read at
 * runtime, not inlined as constants.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayAnims {
  public static final int popup = 1812201472;

  public static final int popup_layoutanim = 1812201473;

  public static final int slide_in_bottom;

  public static final int slide_out_bottom;

  static {
    slide_in_bottom = 1812201474;
    slide_out_bottom = 1812201475;
  }
}
