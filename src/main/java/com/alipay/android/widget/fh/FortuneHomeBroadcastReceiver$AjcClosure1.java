package com.alipay.android.widget.fh;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure passed to AliAspectCenter by onReceive. run ignores its argument and uses the values
 * stored at construction: receiver, context, intent, join point.
 */
public class FortuneHomeBroadcastReceiver$AjcClosure1 extends AroundClosure {
    public FortuneHomeBroadcastReceiver$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FortuneHomeBroadcastReceiver.handleReceive((FortuneHomeBroadcastReceiver) state[0], (Context) state[1],
                (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
