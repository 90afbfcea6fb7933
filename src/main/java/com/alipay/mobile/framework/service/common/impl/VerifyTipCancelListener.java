/*
 * Negative-button handler for a verification tip dialog. It keeps the error code that led to the
 * dialog. On a click it closes the dialog and sends a SchemeVerifyResult carrying that code back
 * to the caller's callback.
 */
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.service.common.SchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.SchemeVerifyResult;

public class VerifyTipCancelListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final SchemeServiceImpl outer;
  final AUNoticeDialog dialog;
  final SchemeVerifyCallback callback;
  /**
   * Set at construction and echoed back unchanged, whichever button the user picks.
   */
  final int errorCode;

  VerifyTipCancelListener(SchemeServiceImpl outer, AUNoticeDialog dialog, SchemeVerifyCallback callback, int errorCode)
  {
    this.outer = outer;
    this.dialog = dialog;
    this.callback = callback;
    this.errorCode = errorCode;
  }

  @Override
  public void onClick()
  {
    // Same result as VerifyTipConfirmListener except the flag is false. With a null callback, only the
    // dialog closes.
    this.dialog.dismiss();
    if (this.callback != null)
      this.callback.onResult(new SchemeVerifyResult("", this.errorCode, false));
  }
}
