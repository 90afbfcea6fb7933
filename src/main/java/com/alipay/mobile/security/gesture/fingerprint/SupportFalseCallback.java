/*
 * Runs on the owner's handler when no unlocker could be created, logging and then delivering a
 * false support result to the waiting callback.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class SupportFalseCallback implements Runnable {

	final CheckDeviceSupportTask parent;
	
	SupportFalseCallback(CheckDeviceSupportTask checkdevicesupporttask) {
		parent = checkdevicesupporttask;
	}
	
	public final void run() {
		LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "call checkDeviceIfSupport, result=false");
		parent.unlockCallback.onResult(false);
	}
}
