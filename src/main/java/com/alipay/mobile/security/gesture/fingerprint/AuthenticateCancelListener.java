/*
 * Handles the cancel button of the authenticate notice dialog by running the caller's cancel
 * action at most once, then reporting a failed authentication.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class AuthenticateCancelListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final FingerprintServiceImpl owner;

  AuthenticateCancelListener(FingerprintServiceImpl paramFingerprintServiceImpl)
  {
    this.owner = paramFingerprintServiceImpl;
  }

  @Override
  public final void onClick() {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "cancel button onClick");
    if (this.owner.cancelAction != null) {
      this.owner.cancelAction.onCancel();
      // Cleared after running, so a second click skips the action; the repeated false result is
      // also dropped because the callback was cleared.
      this.owner.cancelAction = null;
    }
    this.owner.callbackAuthenticateResult(false);
  }
}
