/*
 * Creates the owner's unlocker, decides whether the device supports fingerprint, and posts the
 * answer through the owner's handler, so the callback runs on that handler's thread rather than in
 * this task.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 后台检查指纹设备状态
 */
final class CheckDeviceSupportTask implements Runnable {

	final FingerprintServiceImpl owner;
	final AuthResultCallback unlockCallback;
	
	CheckDeviceSupportTask(FingerprintServiceImpl fingerprintServiceImpl,
			AuthResultCallback authresultcallback) {
		owner = fingerprintServiceImpl;
		unlockCallback = authresultcallback;
	}

	@Override
	public final void run() {
		owner.createUnlocker();
		if (owner.unlocker == null) {
			LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "checkDeviceIfSupport current FingerprintUnlocker is null");
			owner.handler.post(new SupportFalseCallback(this));
			return;
		}
		// Only a status of exactly 1 counts as unsupported; every other value gives true, which is
		// logged as "1".
		boolean flag = owner.unlocker.checkDeviceStatus() != 1;
		com.alipay.mobile.security.gesture.behavior.BehaviorTracker.logBehavior(
				"UC-ZW-180206-07", "checkDeviceStatus", flag ? "1" : "0", null, null);
		owner.handler.post(new SupportResultCallback(this, flag));
	}

	
}
