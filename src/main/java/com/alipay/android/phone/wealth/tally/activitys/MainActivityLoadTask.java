/*
 * Background task, queued with zero delay under the given id and serial, that recomputes the main
 * activity's statistics for the stored time value. Any throwable from that work goes to the
 * default uncaught exception handler.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.googlecode.androidannotations.api.BackgroundExecutor;


final class MainActivityLoadTask extends BackgroundExecutor.Task
{
  final TallyMainActivity_ activity;
  final long time;

  MainActivityLoadTask(TallyMainActivity_ activity, String taskId, String serial, long time)
  {
    super(taskId, 0, serial);
    this.activity = activity;
    this.time = time;
  }

  public final void execute()
  {
    try
    {
      TallyMainActivity_.callSuperRefreshStatistics(this.activity, this.time);
      return;
    }
    catch (Throwable throwable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }
}
