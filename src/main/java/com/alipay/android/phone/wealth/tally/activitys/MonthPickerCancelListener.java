/*
 * Cancel button handler for the month picker dialog. It closes the dialog and records a click
 * event, and leaves the selected month unchanged.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.DialogInterface;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class MonthPickerCancelListener
  implements DialogInterface.OnClickListener
{
  final TallyMainActivity activity;

  MonthPickerCancelListener(TallyMainActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
    SpmTracker.click(this.activity, "a222.b2347.c5175.d8221", "cashbook");
  }
}
