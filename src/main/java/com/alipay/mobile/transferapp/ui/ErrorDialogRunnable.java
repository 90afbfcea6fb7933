/*
 * Runnable that builds a notice dialog from an ErrorDialog model, wires its left and right buttons
 * through the activity's addDialogButton, then shows it.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobileprod.biz.transfer.model.ErrorDialog;

final class ErrorDialogRunnable
  implements Runnable
{
  final TransferToCardFormActivity activity;
  final ErrorDialog errorDialog;

  ErrorDialogRunnable(TransferToCardFormActivity paramTransferToCardFormActivity, ErrorDialog paramErrorDialog)
  {
    this.activity = paramTransferToCardFormActivity;
    this.errorDialog = paramErrorDialog;
  }

  @Override
  public final void run()
  {
    // The right-button text is passed before the left-button text, which puts it in the same slot
    // where other dialogs here put the confirm and modify labels.
    APNoticePopDialog localAPNoticePopDialog = new APNoticePopDialog(this.activity, this.errorDialog.title, this.errorDialog.content, this.errorDialog.btnRightText, this.errorDialog.btnLeftText);
    // The boolean tells addDialogButton which side it is configuring: true for the left action and
    // URL, false for the right. Both buttons are wired before show, so the first click already
    // reaches them.
    this.activity.addDialogButton(this.errorDialog.btnLeftAction, this.errorDialog.btnLeftUrl, true, localAPNoticePopDialog);
    this.activity.addDialogButton(this.errorDialog.btnRightAction, this.errorDialog.btnRightUrl, false, localAPNoticePopDialog);
    localAPNoticePopDialog.show();
  }
}
