/*
 * Holds int resource IDs for strings that callers resolve to text through Android resource
 * lookups. Being compile-time constants, they are copied into each class that uses them, so a
 * changed value needs those classes rebuilt.
 */
package com.alipay.android.phone.wealth.common;

public final class R$string {
  public static final int amount_empty_err = 1359282176;
  public static final int amount_format_err = 1359282177;
  public static final int app_name = 1359282178;
  public static final int cancel = 1359282179;
  public static final int check_code_empty_err = 1359282180;
  public static final int check_code_length_err = 1359282181;
  /**
   * close and help hold the two highest values here (ending 204 and 205, after rmb_unit at 203),
   * so alphabetical position does not predict the value.
   */
  public static final int close = 1359282204;
  public static final int default_flow_network_error = 1359282182;
  public static final int ensure = 1359282183;
  public static final int find_pay_password = 1359282184;
  public static final int give_up = 1359282185;
  public static final int help = 1359282205;
  public static final int loading = 1359282186;
  public static final int pay_passwd_format_err = 1359282187;
  public static final int pay_password_empty_tip = 1359282188;
  /**
   * quickpay_keyboard_0 through quickpay_keyboard_9 run consecutively from 189 to 198 in their
   * last digits, so quickpay_keyboard_0 plus d equals the ID for digit d. The decimal and ok
   * entries follow at 199 and 200.
   */
  public static final int quickpay_keyboard_0 = 1359282189;
  public static final int quickpay_keyboard_1 = 1359282190;
  public static final int quickpay_keyboard_2 = 1359282191;
  public static final int quickpay_keyboard_3 = 1359282192;
  public static final int quickpay_keyboard_4 = 1359282193;
  public static final int quickpay_keyboard_5 = 1359282194;
  public static final int quickpay_keyboard_6 = 1359282195;
  public static final int quickpay_keyboard_7 = 1359282196;
  public static final int quickpay_keyboard_8 = 1359282197;
  public static final int quickpay_keyboard_9 = 1359282198;
  public static final int quickpay_keyboard_decimal = 1359282199;
  public static final int quickpay_keyboard_ok = 1359282200;
  public static final int real_name = 1359282201;
  public static final int retry = 1359282202;
  public static final int rmb_unit = 1359282203;
}
