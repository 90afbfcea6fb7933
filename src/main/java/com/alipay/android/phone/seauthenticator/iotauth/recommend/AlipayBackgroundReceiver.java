/*
 * Listens for broadcasts and, when one carries the framework's all-activities-stopped action,
 * reports action code 2 to the dialog action listener given at construction. Every other broadcast
 * is only logged.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.security.mobile.auth.AuthenticatorLOG;

final class AlipayBackgroundReceiver
        extends BroadcastReceiver {
    final IBiometricValidateDialog dialog;
    final IBiometricValidateDialog$IDialogActionListener listener;
    AlipayBackgroundReceiver(IBiometricValidateDialog dialog, IBiometricValidateDialog$IDialogActionListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }

    public final void onReceive(Context context, Intent intent) {
        AuthenticatorLOG.debug("AuthenticatorManager receive message");
        if (intent != null) {
            String action = intent.getAction();
            // Both a null intent and a null action are skipped, so only an exact, case-sensitive
            // match of the action string reaches the listener.
            if (action != null &&
                    action.equals("com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED")) {
                AuthenticatorLOG.debug("wallet app is brought to background");
                listener.onAction(2);
            }
        }
    }
}
