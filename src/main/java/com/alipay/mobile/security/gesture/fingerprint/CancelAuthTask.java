/*
 * Cancels the owner service's fingerprint unlocker for the action listener, and does nothing if no
 * unlocker was ever created.
 */
package com.alipay.mobile.security.gesture.fingerprint;

final class CancelAuthTask implements Runnable {

	final FingerprintActionListener parent;
	
	CancelAuthTask(FingerprintActionListener fingerprintactionlistener) {
		parent = fingerprintactionlistener;
	}

	public final void run() {
		if (parent.owner.unlocker != null) {
			parent.owner.unlocker.cancel();
		}
	}

}
