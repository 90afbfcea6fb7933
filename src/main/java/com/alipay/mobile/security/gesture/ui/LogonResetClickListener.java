/*
 * Dialog click handler that logs a login event with its stored tracker and tips strings, then
 * sends the user to login with the activity's current logon id.
 */
package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

final class LogonResetClickListener
  implements DialogInterface.OnClickListener
{
  final BaseGestureActivity activity;
  final String tracker;
  final String tips;

  LogonResetClickListener(BaseGestureActivity paramBaseGestureActivity, String paramString1, String paramString2)
  {
    this.activity = paramBaseGestureActivity;
    this.tracker = paramString1;
    this.tips = paramString2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    BaseGestureActivity.logAliLoginEvent("MM-1031-5", "WGSSMM", this.tracker, this.tips, null);
    // The clicked button index is ignored, so any button wired to this listener leads to login.
    // The userInfo must be non-null by the time of the click.
    this.activity.goLogin2(this.activity.userInfo.getLogonId(), true);
  }
}
