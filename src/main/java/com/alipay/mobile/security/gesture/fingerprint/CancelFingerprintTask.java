/*
 * Cancels the owner service's fingerprint unlocker for the cancel listener, and does nothing while
 * the unlocker is null.
 */
package com.alipay.mobile.security.gesture.fingerprint;

final class CancelFingerprintTask implements Runnable {

	final FingerprintCancelListener parent;
	
	CancelFingerprintTask(FingerprintCancelListener fingerprintcancellistener) {
		parent = fingerprintcancellistener;
	}

	public final void run() {
		if (parent.owner.unlocker != null) {
			parent.owner.unlocker.cancel();
		}
	}
}
