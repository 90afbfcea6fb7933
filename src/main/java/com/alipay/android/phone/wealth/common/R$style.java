/*
 * Holds int resource IDs for styles and themes, which callers pass wherever Android expects a
 * style resource, such as a dialog theme or a view style.
 */
package com.alipay.android.phone.wealth.common;

public final class R$style {
  public static final int AppBaseTheme = 1359544320;
  public static final int AppTheme = 1359544321;
  public static final int DialogAnimation = 1359544322;
  public static final int bottom_dialog = 1359544323;
  public static final int bottom_popup_dialog = 1359544324;
  public static final int keyboardStyle = 1359544325;
  public static final int keyboardStyle_0 = 1359544326;
  public static final int keyboardStyle_c = 1359544327;
  public static final int keyboardStyle_ok = 1359544328;
  public static final int out_pwd_dialog = 1359544329;
}
