/*
 * Closure that calls TextModifiedReceiver.handleModifyBroadcast with the receiver stored at index
 * 0 and the intent at index 2, then returns null.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class TextModifiedReceiver$AjcClosure1 extends AroundClosure {
    public TextModifiedReceiver$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        TextModifiedReceiver.handleModifyBroadcast((TextModifiedReceiver) this.state[0], (Intent) this.state[2]);
        return null;
    }
}
