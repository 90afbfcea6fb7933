/*
 * Background task that keeps a string and two flags. When the executor runs it, it passes them, in
 * that order, to the superclass showLoginApp of a GesturePasswordSetActivity_.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class PasswordSetTwoFlagTask extends BackgroundExecutor.Task
{
  final GesturePasswordSetActivity_ activity;
  final String text;
  final boolean flag1;
  final boolean flag2;

  PasswordSetTwoFlagTask(GesturePasswordSetActivity_ paramGesturePasswordSetActivity_, String paramString1, String paramString2, String paramString3, boolean paramBoolean1, boolean paramBoolean2)
  {
    super(paramString1, 0, paramString2);
    this.activity = paramGesturePasswordSetActivity_;
    this.text = paramString3;
    this.flag1 = paramBoolean1;
    this.flag2 = paramBoolean2;
  }

  @Override
  public final void execute()
  {
    try
    {
      // flag1 and flag2 keep the constructor's argument order, so swapping them at the call site
      // changes the superclass behaviour. A throwable goes to the default handler.
      GesturePasswordSetActivity_.callSuperShowLoginApp(this.activity, this.text, this.flag1, this.flag2);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}
