/*
 * Background task that calls the superclass logoutTaobaoSso of a GesturePasswordSetActivity_
 * through its static bridge.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class PasswordSetStartTask extends BackgroundExecutor.Task
{
  final GesturePasswordSetActivity_ activity;

  PasswordSetStartTask(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, String paramString1, String paramString2)
  {
    super(paramString1, 0, paramString2);
    this.activity = paramGesturePasswordSetActivity_;
  }

  @Override
  public final void execute()
  {
    try
    {
      GesturePasswordSetActivity_.callSuperLogoutTaobaoSso(this.activity);
      return;
    }
    catch (Throwable localThrowable)
    {
      // Reports the failure through the same path as a crash on this thread, instead of letting it
      // escape execute.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
