/*
 * Confirm button handler for the month picker dialog. It turns the picked year and month into a
 * timestamp and passes it to TallyCommandService.notifyLongChange, but only when that month
 * differs from the activity's selectedTime. It then logs the choice with the current tab, closes
 * the dialog and records a click.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.DialogInterface;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;

import java.util.Date;

final class MonthPickerConfirmListener
  implements DialogInterface.OnClickListener
{
  final TallyMainActivity activity;
  final YearMonthPickerDialog dialog;

  MonthPickerConfirmListener(TallyMainActivity activity, YearMonthPickerDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public final void onClick(DialogInterface dialogInterface, int which)
  {
    // the 15th of the picked month, in UTC
    long monthTime = Date.UTC(this.dialog.mDatePicker.getYear() - 1900, this.dialog.mDatePicker.getMonth() - 1, 15, 0, 0, 0);
    // Re-picking the month already shown sends no change notification.
    if (!TallyUtil.isSameMonth(this.activity.selectedTime, monthTime))
      TallyCommandService.getInstance().notifyLongChange(monthTime);
    TallyUtil.logBehaviour("UC-JZB-C02", BehaviourIdEnum.CLICKED, "clickedMonth", this.activity.currentTab);
    dialogInterface.dismiss();
    SpmTracker.click(this.activity, "a222.b2347.c5175.d8222", "cashbook");
  }
}
