/*
 * Static wrapper over the platform trace and behaviour loggers. The trace methods prefix every tag
 * with "chart ", and the behaviour methods fill one Behavor event under a fixed business code.
 */
package com.belrovia.wealth.financechart.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class ChartLogger {
	
	/**
	 * Business code stamped on every behaviour event that logBehave builds.
	 */
	private static final String BIZ_CODE = "AFWStock";

	public static void error(String tagStr, String msg) {
		LoggerFactory.getTraceLogger().error("chart " + tagStr, msg);
	}
	
	public static void error(String tagStr, String msg, Throwable t) {
		LoggerFactory.getTraceLogger().error("chart " + tagStr, msg, t);
	}
	
	public static void info(String tagStr, String msg) {
		LoggerFactory.getTraceLogger().info("chart " + tagStr, msg);
	}
	
	//for behave log
	public static void logBehave(String seedID, String viewID) {
		// Shorter overloads pass null for whatever they omit.
		logBehave(seedID, viewID, null, null);
	}
	
	public static void logBehave(String seedId, String viewId, String param) {
		logBehave(seedId, viewId, param, null);
	}
	
	/**
	 * param goes to Param1 and gmtCreate to Param2; the event is sent with a null first argument.
	 */
	public static void logBehave(String seedId, String viewId, String param, String gmtCreate) {
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro(BIZ_CODE);
		behavor.setSeedID(seedId);
		behavor.setViewID(viewId);
		behavor.setParam1(param);
		behavor.setParam2(gmtCreate);
        LoggerFactory.getBehavorLogger().event(null,behavor);
	}

	public static void warn(String tagStr, String msg) {
		LoggerFactory.getTraceLogger().warn("chart " + tagStr, msg);
	}

	public static void warn(String tagStr, String msg, Throwable t) {
		LoggerFactory.getTraceLogger().warn("chart " + tagStr, msg, t);
	}
}
