/*
 * Click callback that APNoticePopDialog wraps in NoticePositiveClickListener.
 */
package com.alipay.mobile.commonui.widget;

public abstract interface APNoticePopDialog$OnClickPositiveListener
{
  public abstract void onClick();
}
