package com.alipay.mobile.commonui.widget;

public abstract interface APNormalPopDialog$OnClickNegativeListener
{
  /**
   * Called after the dialog has been cancelled.
   */
  public abstract void onClick();
}
