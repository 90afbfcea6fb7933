/*
 * Runs on the owner's handler after the device status check, logging and then passing the computed
 * support flag unchanged to the waiting callback.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class SupportResultCallback implements Runnable {

	final CheckDeviceSupportTask parent;
	final boolean supported;
	
	SupportResultCallback(CheckDeviceSupportTask checkdevicesupporttask, boolean flag) {
		parent = checkdevicesupporttask;
		supported = flag;
	}
	
	public final void run() {
		LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "call checkDeviceIfSupport, result=" + supported);
		parent.unlockCallback.onResult(supported);
	}
}
