/*
 * Forwards fingerprint sensor status broadcasts to an AuthCallback while doRegisterInternal runs,
 * which registers it with the identify-change filter. onReceive reads an int status from the
 * intent extras and logs it. Only status 100 produces a response, a non-terminal
 * AUTH_STATUS_SENSOR_END; every other value is logged and ignored.
 */
package com.alipay.security.mobile.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.security.mobile.api.FingerprintUnlocker.AuthCallback;
import com.alipay.security.mobile.auth.AuthenticatorLOG;

/**
 * @Description : BroadcastRceiver to handle the callback for fingerprint
 *              press after request 
 */
class SensorStatusReceiver extends BroadcastReceiver {

    final FingerprintUnlocker unlocker;
    final AuthCallback callback;

    SensorStatusReceiver(final FingerprintUnlocker unlocker,
            final AuthCallback callback) {
        this.unlocker = unlocker;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent 
                .getExtras().getInt(
                        "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_VALUE");

        AuthenticatorLOG.log_unlock("broadcast result:" + result);
        // The registration flow keeps running after this event, so the response is marked
        // non-terminal.
        if (result == 100) {
            callback.onResult(new
                    FingerprintUnlocker.AuthResponse(FingerprintUnlocker.AuthResponse.AUTH_STATUS_SENSOR_END, false,
                    null));
        }
    }

}
