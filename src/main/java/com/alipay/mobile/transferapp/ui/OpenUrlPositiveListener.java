/*
 * Positive-button listener that keeps the URL given at construction, ignores the activity
 * argument, and opens that URL through TransferUtil on click.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.transfer.utils.TransferUtil;

final class OpenUrlPositiveListener
  implements APNoticePopDialog.OnClickPositiveListener
{
  final String url;

  OpenUrlPositiveListener(TransferToCardFormActivity paramTransferToCardFormActivity, String paramString)
  {
    this.url = paramString;
  }

  @Override
  public final void onClick()
  {
    TransferUtil.openUrl(this.url);
  }
}
