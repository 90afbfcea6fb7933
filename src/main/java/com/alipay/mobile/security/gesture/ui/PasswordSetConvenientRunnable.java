/*
 * UI-thread runnable that forwards a stored verify result to the superclass onVerifyGestureResult,
 * but only while the activity is not finishing.
 */
package com.alipay.mobile.security.gesture.ui;

final class PasswordSetConvenientRunnable
  implements Runnable
{
  final GesturePasswordSetActivity_ activity;
  final boolean result;

  PasswordSetConvenientRunnable(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, boolean paramBoolean)
  {
    this.activity = paramGesturePasswordSetActivity_;
    this.result = paramBoolean;
  }

  @Override
  public final void run()
  {
    // A result that arrives after finish has started is dropped and never reaches the superclass.
    if (!this.activity.isFinishing())
      GesturePasswordSetActivity_.callSuperOnVerifyGestureResult(this.activity, this.result);
  }
}
