/*
 * RPC subscriber for the card BIN check. When the request finishes starting, it dismisses the
 * form's progress dialog, but only if the activity's isCheckedCreditCard flag is set. On success
 * it first calls onCheckCardBinSuccess, then hands the typed response to onCheckCardBinResult.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinResp;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferUtil;

final class CheckCardBinSubscriber extends RpcSubscriber
{
  final TransferToCardFormActivity activity;

  CheckCardBinSubscriber(TransferToCardFormActivity paramTransferToCardFormActivity, ActivityResponsable paramActivityResponsable)
  {
    super(paramActivityResponsable);
    this.activity = paramTransferToCardFormActivity;
  }

  @Override
  protected final void onFinishStart()
  {
    TransferLog.logDebug("TransferToCardFormActivity", "onFinishStart");
    // If TransferUtil reports the activity as no longer alive, the method returns before reading
    // or changing any activity state.
    if (!TransferUtil.isActivityAlive(this.activity))
    {
      TransferLog.logDebug("TransferToCardFormActivity", "checkActivityAvailable");
      return;
    }
    TransferLog.logDebug("TransferToCardFormActivity", "isCheckedCreditCard ：" + this.activity.isCheckedCreditCard);
    if (this.activity.isCheckedCreditCard)
    {
      // The flag is cleared before the dismiss, so a second onFinishStart does nothing until
      // something sets the flag again.
      this.activity.isCheckedCreditCard = false;
      this.activity.dismissProgressDialog();
    }
  }

  @Override
  protected final void onSuccess(Object obj)
  {
    // The cast expects the RPC result to be a CheckCardBinResp; any other type throws
    // ClassCastException here, before the activity is called.
    CheckCardBinResp localCheckCardBinResp = (CheckCardBinResp)obj;
    TransferLog.logDebug("TransferToCardFormActivity", "onSuccess");
    this.activity.onCheckCardBinSuccess();
    this.activity.onCheckCardBinResult(localCheckCardBinResp);
  }
}
