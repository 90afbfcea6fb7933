/*
 * Static gateway that submits Runnables to one shared OrderedExecutor under a fixed key, so Falcon
 * tasks run in submission order. open must be called before execute: it looks up
 * TaskScheduleService and stores an executor. close drops that executor, after which execute only
 * logs an error and never runs the task.
 */
package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class FalconTaskExecutor
{
  public static final String TAG = "FalconTaskExecutor";
  private static final String KEY = "FalconTaskExecutor";
  private static OrderedExecutor orderedExecutor;

  public FalconTaskExecutor()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  /**
   * Only clears the field; nothing is shut down here.
   */
  public static void close()
  {
    orderedExecutor = null;
  }

  public static void execute(Runnable runnable)
  {
    // A submit failure is logged and the runnable is dropped.
    if (orderedExecutor != null)
    {
      try
      {
        orderedExecutor.submit("FalconTaskExecutor", runnable);
        return;
      }
      catch (Exception e)
      {
        LogUtil.logError("FalconTaskExecutor", "Failed to execute " + runnable, e);
        return;
      }
    }
    LogUtil.logError("FalconTaskExecutor", "Executor is dead", new Throwable());
  }

  public static void open()
  {
    TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    // When the service is missing, the field keeps whatever it held before, which is null if open
    // never succeeded.
    if (taskScheduleService != null)
      orderedExecutor = taskScheduleService.acquireOrderedExecutor();
  }
}
