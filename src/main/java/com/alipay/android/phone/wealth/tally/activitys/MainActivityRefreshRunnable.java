/*
 * Runnable that asks the main activity to refresh its UI, and does nothing once the activity is
 * finishing.
 */
package com.alipay.android.phone.wealth.tally.activitys;

final class MainActivityRefreshRunnable
  implements Runnable
{
  final TallyMainActivity_ activity;

  MainActivityRefreshRunnable(TallyMainActivity_ activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if (!this.activity.isFinishing())
      TallyMainActivity_.callSuperRefreshUi(this.activity);
  }
}
