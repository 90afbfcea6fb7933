/*
 * Adapts APNoticePopDialog$OnClickPositiveListener to AUNoticeDialog's positive listener type,
 * forwarding each click.
 */
package com.alipay.mobile.commonui.widget;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

class NoticePositiveClickListener
  implements AUNoticeDialog.OnClickPositiveListener
{
  final APNoticePopDialog dialog;
  final APNoticePopDialog$OnClickPositiveListener listener;

  NoticePositiveClickListener(APNoticePopDialog dialog, APNoticePopDialog$OnClickPositiveListener listener)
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
