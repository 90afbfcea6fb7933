/*
 * An AspectJ around-closure whose run forwards the Intent it holds to AdFollowReceiver.postIntent.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class IntentAroundClosure extends AroundClosure {
    public IntentAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] paramterValues) {
        // The run arguments are ignored and state[1] is not read.
        AdFollowReceiver.postIntent((AdFollowReceiver) state[0], ((Intent) state[2]));
        return null;
    }

}
