/*
 * Serves as an AspectJ around-closure: run ignores its arguments and passes the captured receiver
 * (state slot 0) and Intent (slot 2) to GroupReceiver.handleBroadcast.
 */
package com.alipay.mobile.group.app;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class GroupReceiverClosure extends AroundClosure {
    public GroupReceiverClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        GroupReceiver.handleBroadcast((GroupReceiver) state[0], (Intent) state[2]);
        return null;
    }

}
