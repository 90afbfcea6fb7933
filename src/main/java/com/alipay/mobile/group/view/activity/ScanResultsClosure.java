package com.alipay.mobile.group.view.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of the feed detail page's H5 blacklist receiver: state[0] is the receiver, state[2] the intent.
 */
final class ScanResultsClosure extends AroundClosure {
    ScanResultsClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        FeedBlacklistReceiver.handleH5BlackIntent((FeedBlacklistReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
