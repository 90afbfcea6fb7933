/*
 * An AspectJ around-closure whose run calls FastStartHelper.PayLoopCallback.startActivity with the
 * Context at state index 1 and the Intent at index 2, then returns null.
 */
package com.alipay.mobile.onsitepay.payer;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class StartActivityClosure extends AroundClosure {

    public StartActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        FastStartHelper.PayLoopCallback.startActivity((Context) state[0x1],
                (Intent) state[0x2]);
        return null;
    }
}
