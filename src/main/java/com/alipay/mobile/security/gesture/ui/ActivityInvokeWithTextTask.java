/*
 * Background task that keeps one string and passes it to the superclass logout of a
 * GestureActivity_ through its static bridge when the executor runs it.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class ActivityInvokeWithTextTask extends BackgroundExecutor.Task
{
  final GestureActivity_ activity;
  final String text;

  ActivityInvokeWithTextTask(GestureActivity_ paramGestureActivity_, String paramString1, String paramString2, String paramString3)
  {
    super(paramString1, 0, paramString2);
    this.activity = paramGestureActivity_;
    this.text = paramString3;
  }

  @Override
  public final void execute()
  {
    try
    {
      GestureActivity_.callSuperLogout(this.activity, this.text);
      return;
    }
    catch (Throwable localThrowable)
    {
      // A failure here does not propagate out of execute. It is reported only through the default
      // uncaught-exception handler.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
