/*
 * Scheduled task that refreshes one child cell by calling its onRefresh each time
 * ScheduleTaskManager runs it. BaseChildCell creates one for each cell as its scheduleTask.
 */
package com.belrovia.wealth.transformer.cellinterface;

import com.belrovia.wealth.stockcommon.manager.ScheduleTaskManager;
import com.alipay.android.hackbyte.ClassVerifier;

class ChildRefreshScheduleTask
  implements ScheduleTaskManager.ScheduleTask
{
  final BaseChildCell cell;

  ChildRefreshScheduleTask(BaseChildCell cell)
  {
    this.cell = cell;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public void run()
  {
    cell.onRefresh();
  }
}
