/*
 * Reports page-open behaviour events through the logging library's Behavor builder. Each event
 * gets fixed business, app, behaviour and logger-level values plus three caller-supplied
 * parameters. The short overload forwards zero for both durations, which the long form then leaves
 * out of the extra parameters. The same fields are echoed to the trace log only when
 * CommonUtils.isDebug is set.
 */
package com.alipay.android.phone.o2o.maya.util;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class BehavorUtil {
	public static final String BEHAVIOR_CREATE_ERROR = "MAYA_CREATE_ERROR";
	public static final String BEHAVIOR_CREATE_SUCCESS = "MAYA_CREATE_SUCCESS";
	public static final String BEHAVIOR_VALID = "MAYA_VALID";
	public static final String BEHAVIOR_CLOSE = "MAYA_CLOSE";
	public static final String BEHAVIOR_CLOSE_NOT_DISPLAYED = "MAYA_CLOSE_NOT_DISPLAYED";
	public static final String BEHAVIOR_CLOSE_NO_NEED = "MAYA_CLOSE_NO_NEED";
	public static final String BEHAVIOR_DISPLAYED = "MAYA_DISPLAYED";
	public static final String BEHAVIOR_H5_DISPLAY = "MAYA_H5_DISPLAY";
	
	public static void openPage(String seedId, String param1, String param2, String param3) {
		// Zero durations mean neither timing extra is attached below.
		openPage(seedId, param1, param2, param3, 0L, 0L);
	}

	public static void openPage(String seedId, String param1, String param2, String param3, long duration, long totalDuration) {
		Behavor.Builder builder = new Behavor.Builder("UC-MERCHANT")
				.setSeedID(seedId)
				.setAppID("20000001")
				.setBehaviourPro("lorrezo-merchant")
				.setLoggerLevel(2)
				.setParam1(param1)
				.setParam2(param2)
				.setParam3(param3);

		// Only positive values are attached, so zero or negative durations send no key; e.g. 1500
		// is sent as the string "1500".
		if (duration > 0) {
			builder.addExtParam("duration", String.valueOf(duration));
		}

		if (totalDuration > 0) {
			builder.addExtParam("totalDuration", String.valueOf(totalDuration));
		}

		if (CommonUtils.isDebug) {
			LG.i("o2omaya", "BehavorUtil.openPage, seedId: " + seedId + ", objectId: "
					+ param1 + ", url: " + param2 + ", uri: " + param3
					+ ", duration: " + duration + ", totalDuration: " + totalDuration);
		}

		// Emits the built event as a page-open record; nothing is sent before this call.
		builder.openPage();
	}
}
