/*
 * Background task, queued with zero delay under the given id and serial, that runs the bill detail
 * activity's query. Any throwable from that work goes to the default uncaught exception handler.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.googlecode.androidannotations.api.BackgroundExecutor;


final class BillDetailLoadTask extends BackgroundExecutor.Task
{
  final TallyBillDetailActivity_ activity;

  BillDetailLoadTask(TallyBillDetailActivity_ activity, String taskId, String serial)
  {
    super(taskId, 0, serial);
    this.activity = activity;
  }

  public final void execute()
  {
    try
    {
      this.activity.superQueryInBackground();
      return;
    }
    catch (Throwable throwable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }
  }
}
