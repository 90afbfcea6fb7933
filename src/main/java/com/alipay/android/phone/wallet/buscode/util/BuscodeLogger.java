/*
 * Builds a log tag by prefixing a simple class name with "buscode-" and forwards info, error and
 * exception entries to the trace logger under it; e.g. SerialTaskThread logs under
 * buscode-SerialTaskThread.
 */
package com.alipay.android.phone.wallet.buscode.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Convenient logging utility class
 * 
 */
public final class BuscodeLogger {

	private String tag;

	public BuscodeLogger(Class<?> clz) {
		this.tag = String.format("buscode-%s", clz.getSimpleName());
	}
	
	private BuscodeLogger(String simpleName) {
		this.tag = String.format("buscode-%s", simpleName);
	}
	
	/**
	 * Lets callers supply the tag name as a string instead of a class.
	 */
	public static BuscodeLogger create(String simpleClzName) {
		return new BuscodeLogger(simpleClzName);
	}

	public final void logException(Throwable e) {
		LoggerFactory.getTraceLogger().error(tag, e);
	}

	public final void logInfo(String msg) {
		LoggerFactory.getTraceLogger().info(tag, msg);
	}

	public final void logError(String msg) {
		LoggerFactory.getTraceLogger().error(tag, msg);
	}
}
