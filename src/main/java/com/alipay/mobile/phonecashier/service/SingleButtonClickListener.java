/*
 * Dialog button listener. On click it calls PhoneCashierUtil.a with the business id and activity
 * captured at construction, then dismisses the dialog. The button index is ignored.
 */
package com.alipay.mobile.phonecashier.service;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.mobile.phonecashier.service.util.PhoneCashierUtil;

final class SingleButtonClickListener
  implements DialogInterface.OnClickListener
{
  final String bizId;
  final Activity activity;
  final PhoneCashierServiceImpl serviceImpl;

  SingleButtonClickListener(PhoneCashierServiceImpl serviceImpl, String bizId, Activity activity)
  {
    this.serviceImpl = serviceImpl;
    this.bizId = bizId;
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    PhoneCashierUtil.a(this.bizId, this.activity);
    // Dismissal comes after the call, so the dialog stays up while it runs.
    dialog.dismiss();
  }
}
