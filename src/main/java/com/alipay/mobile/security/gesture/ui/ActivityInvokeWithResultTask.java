/*
 * Background task that keeps a password string and a flag. When the executor runs it, execute
 * passes both to the superclass validateLoginPwd of a GestureActivity_ through its static bridge.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class ActivityInvokeWithResultTask extends BackgroundExecutor.Task
{
  final GestureActivity_ activity;
  final String password;
  final boolean flag;

  ActivityInvokeWithResultTask(GestureActivity_ paramGestureActivity_, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    // Only the id, a zero start delay and the serial go to the base task. The password and flag
    // stay on this object until execute runs.
    super(paramString1, 0, paramString2);
    this.activity = paramGestureActivity_;
    this.password = paramString3;
    this.flag = paramBoolean;
  }

  @Override
  public final void execute()
  {
    try
    {
      GestureActivity_.callSuperValidateLoginPwd(this.activity, this.password, this.flag);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
