/*
 * Positive-button listener for an APNoticePopDialog that calls the form activity's goToConfirm,
 * the same action GoToConfirmNegativeListener takes.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

final class GoToConfirmPositiveListener
  implements APNoticePopDialog.OnClickPositiveListener
{
  final TransferToCardFormActivity activity;

  GoToConfirmPositiveListener(TransferToCardFormActivity paramTransferToCardFormActivity)
  {
    this.activity = paramTransferToCardFormActivity;
  }

  @Override
  public final void onClick()
  {
    this.activity.goToConfirm();
  }
}
