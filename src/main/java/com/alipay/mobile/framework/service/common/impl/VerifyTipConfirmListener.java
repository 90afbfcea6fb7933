/*
 * Positive-button handler for the verification tip dialog. It dismisses the dialog and reports the
 * error code captured at construction to the callback as an accepted result. A null callback is
 * allowed, and then the click only closes the dialog.
 */
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.service.common.SchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.SchemeVerifyResult;

public class VerifyTipConfirmListener
  implements AUNoticeDialog.OnClickPositiveListener
{
  final SchemeServiceImpl outer;
  final AUNoticeDialog dialog;
  final SchemeVerifyCallback callback;
  /**
   * Holds the code from the verification that raised the dialog; nothing here changes it.
   */
  final int errorCode;

  VerifyTipConfirmListener(SchemeServiceImpl outer, AUNoticeDialog dialog, SchemeVerifyCallback callback, int errorCode)
  {
    this.outer = outer;
    this.dialog = dialog;
    this.callback = callback;
    this.errorCode = errorCode;
  }

  @Override
  public void onClick()
  {
    // Reports the stored errorCode with an empty string and true. VerifyTipCancelListener sends the
    // same result with false.
    this.dialog.dismiss();
    if (this.callback != null)
      this.callback.onResult(new SchemeVerifyResult("", this.errorCode, true));
  }
}
