/*
 * Click callback that APNoticePopDialog wraps in NoticeNegativeClickListener.
 */
package com.alipay.mobile.commonui.widget;

public abstract interface APNoticePopDialog$OnClickNegativeListener
{
  public abstract void onClick();
}
