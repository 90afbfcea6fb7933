/*
 * Negative-button listener for an APNoticePopDialog that calls the form activity's goToConfirm, so
 * this button leads to confirmation as well.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

final class GoToConfirmNegativeListener
  implements APNoticePopDialog.OnClickNegativeListener
{
  final TransferToCardFormActivity activity;

  GoToConfirmNegativeListener(TransferToCardFormActivity paramTransferToCardFormActivity)
  {
    this.activity = paramTransferToCardFormActivity;
  }

  @Override
  public final void onClick()
  {
    this.activity.goToConfirm();
  }
}
