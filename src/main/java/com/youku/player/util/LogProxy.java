/*
 * Sends debug and error log calls through a swappable worker held by a lazily created singleton.
 */
package com.youku.player.util;

import android.util.Log;

public class LogProxy
{
  public interface LogProxyWorker
  {
    int debug(String tag, String msg);

    int debug(String tag, String msg, Throwable tr);

    int error(String tag, String msg);

    int error(String tag, String msg, Throwable tr);
  }

  /**
   * The holder class is loaded on the first getInstance call, so the single instance is created
   * then.
   */
  private static final class LogProxyHolder
  {
    private static final LogProxy instance = new LogProxy();
  }

  /**
   * Public and replaceable. The default passes each call straight to android.util.Log and returns
   * its result.
   */
  public LogProxyWorker worker = new LogProxyWorker()
  {
    public final int debug(String tag, String msg)
    {
      return Log.d(tag, msg);
    }

    public final int debug(String tag, String msg, Throwable tr)
    {
      return Log.d(tag, msg, tr);
    }

    public final int error(String tag, String msg)
    {
      return Log.e(tag, msg);
    }

    public final int error(String tag, String msg, Throwable tr)
    {
      return Log.e(tag, msg, tr);
    }
  };

  LogProxy()
  {
  }

  public static LogProxy getInstance()
  {
    return LogProxyHolder.instance;
  }
}
