/*
 * AspectJ around closure that resumes intent handling by passing its stored state to
 * IntentHandler.handleIntent, with slot 0 as the IntentHandler and slot 2 as the Intent.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class IntentAroundClosure extends AroundClosure {
    public IntentAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        // The args given to run are ignored. Only the state captured at construction is used, and
        // the closure always returns null.
        Object[] state = this.state;
        IntentHandler.handleIntent((IntentHandler) state[0], (Intent) state[2]);
        return null;
    }
}
