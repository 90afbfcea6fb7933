/*
 * Orders authentication modes by descending priority: compare returns the second mode's priority
 * minus the first's, so priority 5 against 3 gives -2 and 5 sorts first.
 */
package com.alipay.mobile.security.gesture.app;

import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;

import java.util.Comparator;

final class AuthModeComparator implements Comparator {

	final GestureVerifyApp app;
	
	AuthModeComparator(GestureVerifyApp gestureverifyapp) {
		app = gestureverifyapp;
	}
	
	@Override
	public final int compare(Object obj, Object obj1) {
		AuthenticateMode authmode = (AuthenticateMode) obj;
		AuthenticateMode authmode1 = (AuthenticateMode) obj1;
		return authmode1.getPriority() - authmode.getPriority();
	}	
}
