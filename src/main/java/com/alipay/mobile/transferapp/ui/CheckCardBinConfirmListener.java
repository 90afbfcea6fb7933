/*
 * Dialog click listener that keeps a CheckCardBinResp and the form activity. On any click it
 * passes that same response to the activity's continueWithCheckCardBin.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;

import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinResp;

final class CheckCardBinConfirmListener
  implements DialogInterface.OnClickListener
{
  final TransferToCardFormActivity activity;
  final CheckCardBinResp checkCardBinResp;

  CheckCardBinConfirmListener(TransferToCardFormActivity paramTransferToCardFormActivity, CheckCardBinResp paramCheckCardBinResp)
  {
    this.activity = paramTransferToCardFormActivity;
    this.checkCardBinResp = paramCheckCardBinResp;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog and button index are ignored, so every button this listener is attached to
    // resumes with the same stored response.
    this.activity.continueWithCheckCardBin(this.checkCardBinResp);
  }
}
