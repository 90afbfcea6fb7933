/*
 * Background task that keeps one string and passes it to the superclass logout of a
 * GesturePasswordSetActivity_ through its static bridge.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class PasswordSetTextTask extends BackgroundExecutor.Task
{
  final GesturePasswordSetActivity_ activity;
  final String text;

  PasswordSetTextTask(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, String paramString1, String paramString2, String paramString3)
  {
    // The first and last strings go to the base task, with a zero start delay. The third string is
    // kept here for execute.
    super(paramString1, 0, paramString2);
    this.activity = paramGesturePasswordSetActivity_;
    this.text = paramString3;
  }

  @Override
  public final void execute()
  {
    try
    {
      GesturePasswordSetActivity_.callSuperLogout(this.activity, this.text);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
