/*
 * Sends log calls to the framework trace logger under the single tag "wear".
 */
package com.alipay.android.phone.wear.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtils
{
  public static final String TAG = "wear";

  /**
   * Writes at info level, so debug and info messages look the same in the log.
   */
  public static void debug(String message)
  {
    LoggerFactory.getTraceLogger().info("wear", message);
  }

  public static void error(String message)
  {
    LoggerFactory.getTraceLogger().error("wear", message);
  }

  public static void error(Throwable t)
  {
    LoggerFactory.getTraceLogger().error("wear", t);
  }

  public static void info(String message)
  {
    LoggerFactory.getTraceLogger().info("wear", message);
  }
}
