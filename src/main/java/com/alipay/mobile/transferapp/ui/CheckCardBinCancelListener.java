/*
 * Dialog click listener for the card BIN check whose constructor keeps nothing and whose onClick
 * does nothing, so a click only closes the dialog.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;

final class CheckCardBinCancelListener
  implements DialogInterface.OnClickListener
{
  CheckCardBinCancelListener(TransferToCardFormActivity paramTransferToCardFormActivity)
  {
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
