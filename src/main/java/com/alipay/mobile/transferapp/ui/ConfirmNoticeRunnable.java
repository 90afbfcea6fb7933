/*
 * Runnable that shows a notice dialog over the form activity with the given message, an empty
 * title, the localized confirm text as the only button label and no listeners of its own.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.transferapp.R;

final class ConfirmNoticeRunnable
  implements Runnable
{
  final TransferToCardFormActivity activity;
  final String message;

  ConfirmNoticeRunnable(TransferToCardFormActivity paramTransferToCardFormActivity, String paramString)
  {
    this.activity = paramTransferToCardFormActivity;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    new APNoticePopDialog(this.activity, "", this.message, this.activity.getResources().getString(R.string.i18n_confirm), "").show();
  }
}
