/*
 * Thin wrappers that send chat-SDK messages to the shared trace logger at debug, info, warn or
 * error level. PRETAG is the prefix other classes put in front of their tags.
 */
package com.alipay.mobile.chatsdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtilChat {
	
	public static final String PRETAG = "chatsdk_";

	public static void d(String tag, String msg) {
		LoggerFactory.getTraceLogger().debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		LoggerFactory.getTraceLogger().info(tag, msg);
	}

	public static void w(String tag, String msg) {
		LoggerFactory.getTraceLogger().warn(tag, msg);
	}

	public static void e(String tag, String msg) {
		LoggerFactory.getTraceLogger().error(tag, msg);
	}
}
