/*
 * Negative-button listener shown next to Retry on register notices with a retry code; it reports a
 * failed registration, which callbackRegisterResult delivers at most once.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class RegisterCancelListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final FingerprintServiceImpl owner;

  RegisterCancelListener(FingerprintServiceImpl paramFingerprintServiceImpl)
  {
    this.owner = paramFingerprintServiceImpl;
  }

  @Override
  public final void onClick() {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "cancel button onClick");
    this.owner.callbackRegisterResult(false);
  }
}
