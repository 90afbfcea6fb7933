/*
 * Holds int resource IDs for layouts, which callers inflate through Android layout lookups rather
 * than by literal number.
 */
package com.alipay.android.phone.wealth.common;

public final class R$layout {
  public static final int default_flow_tip_view_box = 1359151104;
  public static final int default_load_more = 1359151105;
  public static final int number_key_layout = 1359151106;
  public static final int popup_float_view = 1359151107;
}
