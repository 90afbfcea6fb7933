/*
 * UI-thread runnable that applies a stored toggle state through the superclass
 * setToggleButtonStatus, unless the activity is already finishing.
 */
package com.alipay.mobile.security.gesture.ui;

final class PasswordSetSwitchRunnable
  implements Runnable
{
  final GesturePasswordSetActivity_ activity;
  final boolean flag;

  PasswordSetSwitchRunnable(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, boolean paramBoolean)
  {
    this.activity = paramGesturePasswordSetActivity_;
    this.flag = paramBoolean;
  }

  @Override
  public final void run()
  {
    if (!this.activity.isFinishing())
      GesturePasswordSetActivity_.callSuperSetToggleButtonStatus(this.activity, this.flag);
  }
}
