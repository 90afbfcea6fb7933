/*
 * Lets the aspect center run the receiver body as around advice: run ignores its argument and
 * passes state[0], the receiver, and state[2], the intent, to handleTinyAppCreate.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz2;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class ReceiveAroundClosure extends AroundClosure {
    public ReceiveAroundClosure(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public final Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        TinyAppCreateReceiver.handleTinyAppCreate((TinyAppCreateReceiver) objArr2[0], (Intent) objArr2[2]);
        return null;
    }
}
