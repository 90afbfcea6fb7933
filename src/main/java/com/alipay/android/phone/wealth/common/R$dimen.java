/*
 * Holds one int resource ID naming a dimension for resource lookups.
 */
package com.alipay.android.phone.wealth.common;

public final class R$dimen {
  public static final int popmenu_item_size = 1359413248;
}
