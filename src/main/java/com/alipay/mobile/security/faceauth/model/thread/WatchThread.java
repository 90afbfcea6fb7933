/*
 * Base for daemon worker threads in one shared thread group; they call dispatchNextRequest
 * repeatedly until kill is called and do not keep the process alive.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import com.alipay.mobile.security.bio.utils.BioLog;

public abstract class WatchThread extends Thread
{
  public static final ThreadGroup tg = new ThreadGroup("watch-thread");
  /**
   * Volatile so that a kill from another thread is seen; the loop stops only after the current
   * dispatchNextRequest returns.
   */
  private volatile boolean running = true;
  private String status = null;

  public WatchThread(String name) {
    super(tg, name);
    setDaemon(true);
  }

  public void kill()
  {
    this.running = false;
  }

  public void run()
  {
    // Any exception or error is logged and the loop keeps going.
    while (this.running) {
      try {
        dispatchNextRequest();
      } catch (Exception e) {
        BioLog.e(e.toString());
      }
      catch (Throwable e) {
        BioLog.e(e.toString());
      }
    }
  }

  public String getStatus()
  {
    return this.status;
  }

  protected abstract void dispatchNextRequest();
}
