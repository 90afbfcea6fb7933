/*
 * Runnable that hands a loaded flow list to the bill detail activity for display, and skips the
 * update once the activity is finishing.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import java.util.List;

final class BillDetailRefreshRunnable
  implements Runnable
{
  final TallyBillDetailActivity_ activity;
  final List data;

  BillDetailRefreshRunnable(TallyBillDetailActivity_ activity, List data)
  {
    this.activity = activity;
    this.data = data;
  }

  public final void run()
  {
    if (!this.activity.isFinishing())
      this.activity.superShowFlows(this.data);
  }
}
