/*
 * Listens for the login-validated local broadcast and, once per registration, starts the cashier
 * authorization with the broadcast's extras through tryAuth.
 */
package com.alipay.android.phone.barcode.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.LogCatLog;

class LoginValidatedReceiver extends BroadcastReceiver {
    final BarcodeAuthHelper helper;

    LoginValidatedReceiver(BarcodeAuthHelper helper) {
        this.helper = helper;
    }

    public void onReceive(Context context, Intent intent) {
        // A null static field means the helper already unregistered, so a late delivery is
        // dropped; unregistering before tryAuth makes any second broadcast hit this branch.
        if (BarcodeAuthHelper.mLoginValidatedReceiver == null) {
            LogCatLog.d("BarcodeSDK",
                    "BarcodeAuthHelper::registerValidateLoginBroadcast onReceive:receiver has been unregister, ignore");
            return;
        } else {
            LogCatLog.d("BarcodeSDK", "BarcodeAuthHelper::registerValidateLoginBroadcast onReceive:" + intent.getAction());
            helper.unregisterValidateLoginBroadcast(context);
        }

        Bundle extra = intent.getExtras();
        this.helper.tryAuth(extra);
    }
}
