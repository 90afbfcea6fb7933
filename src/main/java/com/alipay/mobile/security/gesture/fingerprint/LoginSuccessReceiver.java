/*
 * Listens for the login broadcast that handleAuthenticateResult subscribes to after code 205.
 * After a login that is not an account switch, while the last terminating code is still 205, it
 * asks the service to refresh the fingerprint base, then unregisters itself.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class LoginSuccessReceiver extends BroadcastReceiver
{
  final FingerprintServiceImpl owner;

  LoginSuccessReceiver(FingerprintServiceImpl paramFingerprintServiceImpl)
  {
    this.owner = paramFingerprintServiceImpl;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    boolean bool = paramIntent.getBooleanExtra("switchaccount", false);
    LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "LoginSuccessReceiver onReceive, isSwitchAccount=" + bool);
    if ((!bool) && (this.owner.state.lastResultCode == 205)) {
      this.owner.refreshFingerprintBase();
    }
    // Unregistered even when nothing is refreshed, so an account-switch login also ends the
    // subscription.
    this.owner.unregisterLoginReceiver();
  }
}
