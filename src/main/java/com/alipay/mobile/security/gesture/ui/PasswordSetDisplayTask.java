/*
 * Background task that keeps a password string and a flag. It passes both to the superclass
 * validateSimplePwd of a GesturePasswordSetActivity_ through its static bridge.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class PasswordSetDisplayTask extends BackgroundExecutor.Task
{
  final GesturePasswordSetActivity_ activity;
  final String password;
  final boolean flag;

  PasswordSetDisplayTask(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    super(paramString1, 0, paramString2);
    this.activity = paramGesturePasswordSetActivity_;
    this.password = paramString3;
    this.flag = paramBoolean;
  }

  @Override
  public final void execute()
  {
    try
    {
      // The call runs on the executor's thread, not the one that created the task. A throwable
      // from it goes to the default uncaught-exception handler below.
      GesturePasswordSetActivity_.callSuperValidateSimplePwd(this.activity, this.password, this.flag);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
