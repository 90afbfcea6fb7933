/*
 * Adapts ToygerLogger to the app's trace logger. Each level method forwards the tag and message to
 * the matching trace-logger level and returns 0. Stack traces are formatted by the logging
 * library's utility.
 */
package com.alipay.android.phone.mobilecommon.logger;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.zoloz.toyger.ToygerLogger;

public class ToygerAlipayLogger extends ToygerLogger {

	@Override
	public int debug(String tag, String msg) {
		LoggerFactory.getTraceLogger().debug(tag, msg);
		// The return value is 0 regardless of what the trace logger did with the message.
		return 0;
	}

	@Override
	public int error(String tag, String msg) {
		LoggerFactory.getTraceLogger().error(tag, msg);
		return 0;
	}

	@Override
	protected String getStackTraceString(Throwable throwable) {
		// Formatting is delegated so Toyger stack traces match the app's own log format.
		return LoggingUtil.throwableToString(throwable);
	}

	@Override
	public int info(String tag, String msg) {
		LoggerFactory.getTraceLogger().info(tag,msg);
		return 0;
	}

	@Override
	public int verbose(String tag, String msg) {
		LoggerFactory.getTraceLogger().verbose(tag,msg);
		return 0;
	}

	@Override
	public int warn(String tag, String msg) {
		LoggerFactory.getTraceLogger().warn(tag,msg);
		return 0;
	}

}
