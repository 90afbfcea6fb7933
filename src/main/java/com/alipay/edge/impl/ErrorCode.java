/*
 * Packs a status number into bits 12–20 of an int and reads it back. For example,
 * makeErrorCode(403) gives 403<<12, which isForbidden accepts and describe prints as "403_0".
 */
package com.alipay.edge.impl;

public class ErrorCode
{
  public static int makeErrorCode(int code)
  {
    if (code < 0) {
      return 0x80000000 | code;
    }
    if (code == 0) {
      return 0;
    }
    return 0x7FFFFFFF & ((code & 0x1FF) << 12);
  }

  public static boolean isForbidden(int code)
  {
    return (code != 0) && ((code >> 12 & 0x1FF) == 403);
  }

  public static boolean isUnauthorized(int code)
  {
    return (code != 0) && ((code >> 12 & 0x1FF) == 401);
  }

  public static String describe(int code)
  {
    return "" + (code >> 12 & 0x1FF) + "_" + (code & 0xFFF);
  }
}
