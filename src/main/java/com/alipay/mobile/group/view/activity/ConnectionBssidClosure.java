package com.alipay.mobile.group.view.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of the feed detail page's join receiver: state[0] is the receiver, state[2] the intent.
 */
final class ConnectionBssidClosure extends AroundClosure {
    ConnectionBssidClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        JoinClubReceiver.handleJoinClubIntent((JoinClubReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
