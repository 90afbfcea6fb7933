/*
 * Holds int resource IDs for views, which callers pass to lookups such as findViewById. As public
 * static final ints these are compile-time constants, so Java copies each value into the classes
 * that use it, and a changed value reaches a caller only when that caller is rebuilt.
 */
package com.alipay.android.phone.wealth.common;

public final class R$id {
  /**
   * Declaration order does not follow numeric order: digitkeypad_0 ends in 799, above
   * digitkeypad_9 at 797, so a key's ID cannot be computed from its digit by an offset.
   */
  public static final int digitkeypad_0 = 1359478799;
  public static final int digitkeypad_1 = 1359478787;
  public static final int digitkeypad_2 = 1359478788;
  public static final int digitkeypad_3 = 1359478789;
  public static final int digitkeypad_4 = 1359478791;
  public static final int digitkeypad_5 = 1359478792;
  public static final int digitkeypad_6 = 1359478793;
  public static final int digitkeypad_7 = 1359478795;
  public static final int digitkeypad_8 = 1359478796;
  public static final int digitkeypad_9 = 1359478797;
  public static final int digitkeypad_c = 1359478801;
  public static final int digitkeypad_c_all = 1359478800;
  public static final int digitkeypad_decimal = 1359478798;
  public static final int current_drawable_tag = 1359478784;
  public static final int url_tag = 1359478785;
  /**
   * The keypadLayout values ending 786, 790 and 794 fall between the digit-key IDs, so the digit
   * IDs do not form one contiguous range.
   */
  public static final int keypadLayout1 = 1359478786;
  public static final int keypadLayout2 = 1359478790;
  public static final int keypadLayout3 = 1359478794;
  public static final int OK = 1359478802;
  public static final int bottomTip = 1359478815;
  public static final int bottomTipSplitLine = 1359478814;
  public static final int closeBtn = 1359478804;
  public static final int confirmBtn = 1359478816;
  public static final int content = 1359478803;
  public static final int feeAmount = 1359478810;
  public static final int freeAmount = 1359478809;
  public static final int helpBtn = 1359478806;
  public static final int pointsExchangeTitle = 1359478812;
  public static final int pointsExchangeToggleBtn = 1359478813;
  public static final int pointsLayout = 1359478811;
  public static final int title = 1359478805;
  public static final int topTip = 1359478807;
  public static final int withdrawAmount = 1359478808;
}
