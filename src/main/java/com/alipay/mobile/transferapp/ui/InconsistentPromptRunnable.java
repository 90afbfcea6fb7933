/*
 * Runnable that shows the inconsistent-information prompt with the given message. The positive
 * button is labelled modify and only logs. The negative button is labelled go-transfer, logs, and
 * continues receiver-card validation.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.transferapp.R;

final class InconsistentPromptRunnable
  implements Runnable
{
  final TransferToCardFormActivity activity;
  final String message;

  InconsistentPromptRunnable(TransferToCardFormActivity paramTransferToCardFormActivity, String paramString)
  {
    this.activity = paramTransferToCardFormActivity;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    APNoticePopDialog localAPNoticePopDialog = new APNoticePopDialog(this.activity, "", this.message, this.activity.getResources().getString(R.string.i18n_modify), this.activity.getResources().getString(R.string.i18n_go_transfer));
    // Both listeners receive this runnable, so the negative one can reach the activity through its
    // activity field.
    localAPNoticePopDialog.setPositiveListener(new InconsistentPromptPositiveListener(this));
    localAPNoticePopDialog.setNegativeListener(new InconsistentPromptNegativeListener(this));
    localAPNoticePopDialog.show();
  }
}
