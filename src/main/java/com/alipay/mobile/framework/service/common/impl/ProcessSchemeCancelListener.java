/*
 * Negative-button handler for a scheme-processing confirmation dialog. It closes the dialog and,
 * if a callback was given, reports result code 6 without processing the scheme.
 */
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.service.common.SchemeProcessCallback;

public class ProcessSchemeCancelListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final SchemeServiceImpl outer;
  final AUNoticeDialog dialog;
  final SchemeProcessCallback callBack;

  ProcessSchemeCancelListener(SchemeServiceImpl outer, AUNoticeDialog dialog, SchemeProcessCallback callBack)
  {
    this.outer = outer;
    this.dialog = dialog;
    this.callBack = callBack;
  }

  @Override
  public void onClick()
  {
    this.dialog.dismiss();
    // A null callback is allowed; then only the dialog closes.
    if (this.callBack != null)
      this.callBack.onResult(6);
  }
}
