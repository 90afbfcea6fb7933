/*
 * Retry button for register notices with a retry code. It makes sure an unlocker exists, then
 * restarts registration with a fresh callback.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class RetryRegisterListener
  implements AUNoticeDialog.OnClickPositiveListener
{
  final FingerprintServiceImpl owner;

  RetryRegisterListener(FingerprintServiceImpl paramFingerprintServiceImpl)
  {
    this.owner = paramFingerprintServiceImpl;
  }

  @Override
  public final void onClick() {
    this.owner.createUnlocker();
    // If the unlocker could not be created, the caller gets false instead of a retry.
    if (this.owner.unlocker == null) {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "retry doRegister current FingerprintUnlocker is null");
      this.owner.callbackRegisterResult(false);
    } else {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "retry button onClick, retry doRegister");
      // Making the new callback current, with the register flag, routes its responses to
      // handleRegisterResult.
      this.owner.createAuthCallback(true);
      this.owner.activity.showProgressDialog(null, false, null);
      this.owner.unlocker.doRegister(this.owner.unlockerCallback);
    }
  }
}
