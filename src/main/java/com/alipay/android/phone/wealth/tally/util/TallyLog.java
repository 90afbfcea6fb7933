/*
 * Sends tally log lines to the framework trace logger under one tag. Info, debug, verbose and
 * error lines are written only in debuggable builds. Warnings and exceptions are always written.
 */
package com.alipay.android.phone.wealth.tally.util;

import android.content.pm.ApplicationInfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 日志记录工具类.
 */
public class TallyLog {
	/**
	 * Computed once, when the class is first loaded, from the application's FLAG_DEBUGGABLE bit.
	 * It does not change while the process runs.
	 */
	private static boolean debugEnabled = (AlipayApplication.getInstance().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

	private static String TAG = "wallet-tally";
	
	public static void logInfo(String message) {
		if(debugEnabled && null != message)
			LoggerFactory.getTraceLogger().info(TAG,message);
	}

	public static void logException(Throwable e) {
		// Starts with the throwable's toString and adds one line per stack frame, so the whole
		// trace goes out as a single warning. The throwable must not be null.
		StringBuilder stacks = new StringBuilder(e.toString());
		for (int i = 0; i < e.getStackTrace().length; i++) {
			stacks.append(e.getStackTrace()[i] + "\n");
		}
		LoggerFactory.getTraceLogger().warn(TAG, stacks.toString());
	}

	public static void logError(String message) {
		if (debugEnabled && null != message)
			LoggerFactory.getTraceLogger().error(TAG, message);
	}
	
	public static void logDebug(String message) {
		if (debugEnabled && null != message)
			LoggerFactory.getTraceLogger().debug(TAG, message);
	}
	
	public static void logVerbose(String message){
		if (debugEnabled && null != message){
			LoggerFactory.getTraceLogger().verbose(TAG, message);
		}
	}

	/**
	 * Unlike the other level methods, warnings are not limited to debuggable builds. Null messages
	 * are still dropped.
	 */
	public static void logWarn(String message) {
		if (null != message)
			LoggerFactory.getTraceLogger().warn(TAG, message);
	}
}
