/*
 * Deferred dismissal of the full-view dialog. It runs access$9600 only when hasPendingAction is
 * set, then dismisses the alert dialog.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import com.alipay.security.mobile.auth.AuthenticatorLOG;

final class FpFullViewDismissRunnable
        implements Runnable {

    final FpFullViewDialog dialog;

    FpFullViewDismissRunnable(FpFullViewDialog dialog){
        this.dialog = dialog;
    }

    public final void run() {
        try {
            if (dialog.hasPendingAction) {
                FpFullViewDialog.access$9600(dialog);
            }
            dialog.alertDialog.dismiss();
        } catch (Exception e) {
            AuthenticatorLOG.fpInfo(e.toString());
        }
    }
}
