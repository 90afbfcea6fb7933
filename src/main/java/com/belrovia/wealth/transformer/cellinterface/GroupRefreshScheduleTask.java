/*
 * Scheduled task for group cells and the group counterpart of ChildRefreshScheduleTask. Each run
 * calls the BaseGroupCell's onRefresh, so whichever ScheduleTaskManager holds the task decides
 * when the group refreshes.
 */
package com.belrovia.wealth.transformer.cellinterface;

import com.belrovia.wealth.stockcommon.manager.ScheduleTaskManager;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.alipay.android.hackbyte.ClassVerifier;

class GroupRefreshScheduleTask
  implements ScheduleTaskManager.ScheduleTask
{
  final BaseGroupCell cell;

  GroupRefreshScheduleTask(BaseGroupCell cell)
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
