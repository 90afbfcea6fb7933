package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * Calls the superclass loginAndUnlock (a background method) on the background executor.
 * The 0 passed to super is the start delay.
 */
final class PasswordSetToggleTask extends BackgroundExecutor.Task
{
  final GesturePasswordSetActivity_ activity;
  final boolean status;

  PasswordSetToggleTask(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, String paramString1, String paramString2, boolean paramBoolean)
  {
    super(paramString1, 0, paramString2);
    this.activity = paramGesturePasswordSetActivity_;
    this.status = paramBoolean;
  }

  @Override
  public final void execute()
  {
    try
    {
      GesturePasswordSetActivity_.callSuperLoginAndUnlock(this.activity, this.status);
      return;
    }
    catch (Throwable localThrowable)
    {
      // Failures are forwarded to the default uncaught-exception handler so they are not lost.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
