/*
 * Dialog button handler that builds an ACTION_DIAL intent for the fixed tel: number and launches
 * it through the activity's micro-application context. The dialer opens with the number filled in,
 * and no call is placed.
 */
package com.alipay.android.widget.security.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialServiceClickListener
  implements DialogInterface.OnClickListener
{
  final NickNameSettingActivity activity;

  DialServiceClickListener(NickNameSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Uri uri = Uri.parse("tel:5550100");
    Intent intent = new Intent("android.intent.action.DIAL", uri);
    this.activity.mApp.getMicroApplicationContext().startExtActivity(this.activity.mApp, intent);
  }
}
