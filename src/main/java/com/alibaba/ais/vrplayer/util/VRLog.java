/*
 * Static message helpers. logDebug and logFormat catch any Throwable from String.format, so a bad
 * format string does not escape. logError wraps the given throwable in a RuntimeException and
 * throws it when throwOnError is true.
 */
package com.alibaba.ais.vrplayer.util;

import android.util.Log;

public final class VRLog {

  public static boolean DEBUG = true;

  public static boolean throwOnError = false;

  public static void logError(String message, Throwable e) {
    new StringBuilder().append(message).append("\nstack:")
        .append(Log.getStackTraceString(e));
    if (throwOnError) {
      throw new RuntimeException(e);
    }
  }

  public static void logDebug(String format, Object... args) {
    try {
      // Formatting is skipped when DEBUG is off or there are no arguments.
      if (DEBUG && args.length != 0)
        String.format(format, args);
    } catch (Throwable e) {

      new StringBuilder("log.error.e=").append(e.toString()).append(e.getMessage());
    }
  }

  public static void logFormat(String format, Object... args) {
    try {
      if (DEBUG) {
        String.format(format, args);
      }
    } catch (Throwable e) {
      new StringBuilder("log.error.e=").append(e.toString()).append(e.getMessage());
    }
  }
}
