/*
 * Calls ClickPushReceiver.handleClickAction with the receiver and intent from state slots 0 and 2,
 * ignoring run's arguments and returning null.
 */
package com.alipay.mobile.notification;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickPushReceiverClosure extends AroundClosure {	
	public ClickPushReceiverClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		ClickPushReceiver.handleClickAction ((ClickPushReceiver)state[0],(Intent)state[2]);
		return null;
	}
}
