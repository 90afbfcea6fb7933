/*
 * Holds five int constants named for input, password and timeout error cases; each value is one
 * above the previous.
 */
package com.alipay.mobile.errors;

public final class ErrorCodes
{
  public static final int correct_fill_phone_num = 872546304;
  public static final int fill_credential_number = 872546305;
  public static final int password_not_same = 872546306;
  public static final int pay_pwd_error_retry = 872546307;
  public static final int serve_init_overtime = 872546308;
}
