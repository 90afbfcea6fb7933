/*
 * Positive-button listener for register notices whose code is not in retryCodes, where cancel is
 * the only button; pressing it reports a failed registration to the waiting caller.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class RegisterCancelConfirmListener
  implements AUNoticeDialog.OnClickPositiveListener
{
  final FingerprintServiceImpl owner;

  RegisterCancelConfirmListener(FingerprintServiceImpl paramFingerprintServiceImpl)
  {
    this.owner = paramFingerprintServiceImpl;
  }

  @Override
  public final void onClick() {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "cancel button onClick");
    this.owner.callbackRegisterResult(false);
  }
}
