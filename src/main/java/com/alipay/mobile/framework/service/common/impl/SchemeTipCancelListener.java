/*
 * Negative-button handler for the scheme tip dialog. It only dismisses the dialog, so scheme
 * handling does not continue and no callback is called.
 */
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

public class SchemeTipCancelListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final SchemeServiceImpl outer;
  final AUNoticeDialog dialog;

  SchemeTipCancelListener(SchemeServiceImpl outer, AUNoticeDialog dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick()
  {
    this.dialog.dismiss();
  }
}
