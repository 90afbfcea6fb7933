/*
 * Calls NotificationAlarmReceiver.handleAlarmIntent with the receiver, context and intent taken
 * from state slots 0, 1 and 2; run's own arguments are ignored and it returns null.
 */
package com.alipay.mobile.notification;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class NotificationAlarmReceiverClosure extends AroundClosure {	
	public NotificationAlarmReceiverClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		NotificationAlarmReceiver.handleAlarmIntent ((NotificationAlarmReceiver)state[0],(Context)state[1],(Intent)state[2]);
		return null;
	}
}
