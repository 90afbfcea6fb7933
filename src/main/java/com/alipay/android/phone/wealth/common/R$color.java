/*
 * Holds one int resource ID naming a color for resource lookups.
 */
package com.alipay.android.phone.wealth.common;

public final class R$color {
  public static final int popup_float_window_bg = 1359347712;
}
