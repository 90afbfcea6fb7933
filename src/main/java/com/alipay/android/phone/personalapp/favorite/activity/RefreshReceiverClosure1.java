/*
 * Runs the body of RefreshReceiver.onReceive when the aspect center proceeds.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class RefreshReceiverClosure1 extends AroundClosure {
	public RefreshReceiverClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// Uses only the state array built in onReceive; the args parameter is not read.
		Object[] state = this.state;
		RefreshReceiver receiver = (RefreshReceiver) state[0];
		Intent intent = (Intent) state[2];
		RefreshReceiver.handleRefreshIntent(receiver, intent);
		return null;
	}
}
