package com.alipay.ccrapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Reports a failed operation to the monitor log under the credit card app's id. */
public final class MonitorReporter {
	private static final String APP_ID = "09999999";

	private MonitorReporter() {
	}

	public static void report(String seekId, String message) {
		LoggerFactory.getMonitorLogger().mtBizReport(APP_ID, seekId, message, null);
	}
}
