/*
 * Adapts APNoticePopDialog$OnClickNegativeListener to AUNoticeDialog's negative listener type,
 * forwarding each click.
 */
package com.alipay.mobile.commonui.widget;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

class NoticeNegativeClickListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final APNoticePopDialog dialog;
  final APNoticePopDialog$OnClickNegativeListener listener;

  NoticeNegativeClickListener(APNoticePopDialog dialog, APNoticePopDialog$OnClickNegativeListener listener)
  {
    this.dialog = dialog;
    this.listener = listener;
  }
  
  public void onClick()
  {
    // A null wrapped listener makes the click a no-op.
    if (this.listener != null) {
      this.listener.onClick();
    }
  }
}
