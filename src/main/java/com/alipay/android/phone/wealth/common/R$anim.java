/*
 * Holds int resource IDs for animations, which callers pass to Android resource and animation
 * lookups in place of literal numbers.
 */
package com.alipay.android.phone.wealth.common;

public final class R$anim {
  public static final int push_down_out = 1359216643;
  public static final int push_up_in = 1359216644;
  public static final int dialog_enter = 1359216640;
  public static final int dialog_exit = 1359216641;
  public static final int hide_anim = 1359216642;
  public static final int show_anim = 1359216645;
}
