/*
 * Retry button for authenticate notices with a retry code. It makes sure an unlocker exists, then
 * starts a new authenticate with a fresh callback.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class RetryAuthenticateListener
  implements AUNoticeDialog.OnClickNegativeListener
{
  final FingerprintServiceImpl owner;

  RetryAuthenticateListener(FingerprintServiceImpl paramFingerprintServiceImpl)
  {
    this.owner = paramFingerprintServiceImpl;
  }

  @Override
  public final void onClick() {
    this.owner.createUnlocker();
    // If the unlocker could not be created, the caller gets false instead of a retry.
    if (this.owner.unlocker == null) {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "retry doAuthenticate current FingerprintUnlocker is null");
      this.owner.callbackAuthenticateResult(false);
    } else {
      LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "retry button onClick, retry doAuthenticate");
      // The new callback must exist first so its id is current; otherwise the retry's responses
      // would be ignored as outdated after callbackId was reset to -1.
      this.owner.createAuthCallback(false);
      this.owner.unlocker.doAuthenticate(this.owner.userInfo.getFingerprintAuthInfo(), this.owner.unlockerCallback);
    }
  }
}
