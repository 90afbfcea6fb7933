/*
 * UI-thread runnable that sends the superclass security logout broadcast of a
 * GesturePasswordSetActivity_, but skips it if the activity is already finishing.
 */
package com.alipay.mobile.security.gesture.ui;

final class PasswordSetResetRunnable
  implements Runnable
{
  final GesturePasswordSetActivity_ activity;

  PasswordSetResetRunnable(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_)
  {
    this.activity = paramGesturePasswordSetActivity_;
  }

  @Override
  public final void run()
  {
    if (!this.activity.isFinishing())
      GesturePasswordSetActivity_.callSuperSendSecurityLogoutBroadcast(this.activity);
  }
}
