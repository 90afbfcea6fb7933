/*
 * Closure that, when the aspect center runs it, takes the TimeReceiver held in the first slot of
 * its argument array and dispatches that receiver's pending callbacks.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import org.aspectj.runtime.internal.AroundClosure;

public final class  OnReceiveClosure  extends AroundClosure {
    public  OnReceiveClosure (Object[] args) { super(args); }
    @Override
    public final Object run(Object[] args) {
        TimeReceiver.dispatchPendingCallbacks((TimeReceiver)this.state[0]);
        return null;
    }
}
