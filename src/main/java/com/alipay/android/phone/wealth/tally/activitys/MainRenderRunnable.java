/*
 * Runnable that sets the main activity's accountReady flag and then builds its page, so the flag
 * is already set when initPage runs. If the activity is destroyed or finishing, it only logs a
 * message.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.alipay.android.phone.wealth.tally.util.TallyLog;

final class MainRenderRunnable
  implements Runnable
{
  final TallyMainActivity activity;

  MainRenderRunnable(TallyMainActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if ((!this.activity.isDestroyed()) && (!this.activity.isFinishing()))
    {
      this.activity.accountReady = true;
      this.activity.initPage();
      return;
    }
    TallyLog.logInfo("render after initAccountAndCategory fail, activity destroyed!");
  }
}
