/*
 * Receives each result from the fingerprint unlocker for one register or authenticate attempt and
 * routes it into the shared service. It records the latest code and whether the unlocker is now
 * idle. It then passes the response on only if this callback is still the current one. When the
 * screen is gone it just reports failure to the waiting caller.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.security.mobile.api.FingerprintUnlocker;

final class AuthResultCallback2
  implements FingerprintUnlocker.AuthCallback
{
  final FingerprintServiceImpl owner;
  /**
   * Fixed at creation; selects whether responses go to the register path or the authenticate path.
   */
  final boolean isRegister;

  AuthResultCallback2(FingerprintServiceImpl paramFingerprintServiceImpl, boolean paramBoolean)
  {
    this.owner = paramFingerprintServiceImpl;
    this.isRegister = paramBoolean;
  }

  @Override
  public final void onResult(FingerprintUnlocker.AuthResponse paramAuthResponse) {
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "onResult code=" + paramAuthResponse.getResultCode() + ", context=" + this.owner.activity);
    // With no live screen nothing can be shown, so the pending caller gets false instead of being
    // left waiting.
    if (this.owner.isContextGone()) {
      if (this.isRegister)
        this.owner.callbackRegisterResult(false);
      else {
        this.owner.callbackAuthenticateResult(false);
      }
    }
    else
    {
      this.owner.lastResponseCode = paramAuthResponse.getResultCode();
      // A terminating response marks the service idle, so the next startAuthenticate launches a
      // new attempt instead of reshowing the dialog.
      this.owner.idle = paramAuthResponse.isTerminate();
      // Only the most recently created callback may drive the flow
      if (hashCode() == this.owner.state.callbackId) {
        if (this.isRegister)
          this.owner.handleRegisterResult(paramAuthResponse);
        else
          this.owner.handleAuthenticateResult(paramAuthResponse);
      }
      else
        LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "ignore outdated auth callback");
    }
  }
}
