package com.alipay.mobile.commonui.widget;

public abstract interface APNormalPopDialog$OnClickPositiveListener
{
  /**
   * Called after the dialog has been dismissed.
   */
  public abstract void onClick();
}
