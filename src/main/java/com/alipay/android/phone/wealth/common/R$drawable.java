/*
 * Holds int resource IDs for drawables, which callers pass to Android resource lookups in place of
 * literal numbers.
 */
package com.alipay.android.phone.wealth.common;

public final class R$drawable {
  public static final int keypad_button_c = 1359085568;
  public static final int keypad_button_normal = 1359085569;
  public static final int keypad_button_ok = 1359085570;
  /**
   * These values run consecutively in declaration order, so position in the list matches numeric
   * order here.
   */
  public static final int quickpay_keypad_1 = 1359085571;
  public static final int quickpay_keypad_2 = 1359085572;
  public static final int quickpay_keypad_3 = 1359085573;
  public static final int quickpay_keypad_4 = 1359085574;
  public static final int quickpay_keypad_6 = 1359085575;
}
