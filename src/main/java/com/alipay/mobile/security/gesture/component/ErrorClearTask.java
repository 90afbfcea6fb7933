package com.alipay.mobile.security.gesture.component;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Clears the AlipayPattern lock view only while it is flagged as showing a check error, and logs
 * any exception instead of throwing it.
 */
final class ErrorClearTask implements Runnable {

	final AlipayPattern pattern;

	ErrorClearTask(AlipayPattern pattern) {
		this.pattern = pattern;
	}

	@Override
	public final void run() {
		try {
			if (pattern.lockView != null && pattern.lockView.getIsCheckError()) {
				pattern.lockView.clear();
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("AlipayPattern", e.getMessage());
		}
	}
}
