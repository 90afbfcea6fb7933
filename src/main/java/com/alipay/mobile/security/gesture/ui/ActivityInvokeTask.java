/*
 * Runs on the background executor and calls the superclass logoutTaobaoSso of a GestureActivity_
 * through its static bridge. Any throwable goes to the default uncaught-exception handler instead
 * of escaping execute.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class ActivityInvokeTask extends BackgroundExecutor.Task
{
  final GestureActivity_ activity;

  ActivityInvokeTask(GestureActivity_ paramGestureActivity_, String paramString1, String paramString2)
  {
    super(paramString1, 0, paramString2);
    this.activity = paramGestureActivity_;
  }

  @Override
  public final void execute()
  {
    try
    {
      GestureActivity_.callSuperLogoutTaobaoSso(this.activity);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
