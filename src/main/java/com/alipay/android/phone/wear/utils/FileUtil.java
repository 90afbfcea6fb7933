/*
 * Checks whether a path exists, returning false instead of throwing for a null or empty name or a
 * failed check.
 */
package com.alipay.android.phone.wear.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil
{
  public static boolean exists(String fileName)
  {
    LogUtils.debug("FileUtil::exists > fileName=" + fileName);

    boolean bExists = false;

    // Empty names skip both the check and the result log.
    if (!TextUtils.isEmpty(fileName)) {
      try {
        bExists = new File(fileName).exists();
      } catch (Throwable t) {
        LogUtils.error(t);
      }
      LogUtils.debug("FileUtil::exists > result=" + bExists);
    }
    return bExists;
  }
}
