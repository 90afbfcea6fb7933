/*
 * Carries one authenticator message onto a worker thread started by
 * FingerprintUnlocker.processAsync. run wraps the IFAF text in an AuthenticatorMessage of the
 * given type, sets feature type 2, and hands it with the callback to the unlocker's shared
 * authenticator. Results arrive through that callback.
 */
package com.alipay.security.mobile.api;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/**
 * @Description : Runnable to process message for fingerprint unlock
 */
class ProcessMessageRunnable implements Runnable{

    final FingerprintUnlocker unlocker;
    final int type;
    final String ifafMessage;
    final AuthenticatorCallback callback;

    ProcessMessageRunnable(final FingerprintUnlocker unlocker,
            final int type, final String ifafMessage, final AuthenticatorCallback callback) {
        this.unlocker = unlocker;
        this.type = type;
        this.ifafMessage = ifafMessage;
        this.callback = callback;
    }
    
    @Override
    public void run(){
        AuthenticatorMessage message = new AuthenticatorMessage(type, 2, ifafMessage);
        message.setFeatureType(2);
        unlocker.mAuthenticator.process(message, callback);
    }

}
