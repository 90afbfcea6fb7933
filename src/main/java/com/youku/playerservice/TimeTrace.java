/*
 * Times the steps of a play flow. start resets the text log and the clock. Each mark then logs the
 * milliseconds since the previous mark, appends "title:ms;" to the log and adds that time to
 * totalElapsed. Marks made before start are only logged, and getTraceLog returns the collected
 * text.
 */
package com.youku.playerservice;

import com.youku.player.util.Logger;

@Deprecated
public class TimeTrace {
	
	public static boolean enabled = true;

	public static long lastTimestamp;

	public static long startTimestamp;

	private static boolean tracing;

	private static StringBuffer traceLog;

	private static boolean stopped;

	public static long delegateStartMillis;

	public static long parseElapsed = 0;

	public static long networkElapsed = 0;

	public static long totalElapsed = 0;

	public static void start() {
		tracing = true;
		stopped = false;
		traceLog = new StringBuffer();
		lastTimestamp = System.currentTimeMillis();
		// The start timestamp and the last timestamp are set to the same instant, so the first
		// mark measures from start.
		startTimestamp = lastTimestamp = System.currentTimeMillis();
		delegateStartMillis = 0;
		Logger.debug("PlayFlow_TRACE", "start trace");

	}

	public static void mark(String title) {

		if (tracing) {
			long ts = System.currentTimeMillis();
			long dis = ts - lastTimestamp;
			if ("DelegateStartDone".equals(title)) {
				// For the DelegateStartDone step, delegateStartMillis is subtracted: 500 ms since
				// the last mark with delegateStartMillis at 200 records 300.
				dis = dis - delegateStartMillis;
			}
			traceLog.append(title + ":");
			traceLog.append(dis + ";");
			totalElapsed += dis;
			Logger.debug("PlayFlow_TRACE", title + " : " + dis);
			// Moving lastTimestamp to now makes each mark measure only its own step.
			lastTimestamp = ts;
		} else {
			Logger.debug("PlayFlow_TRACE", title + " unstarted ");
		}
	}

	public static String getTraceLog() {
		// Returns an empty string until start has run.
		return traceLog != null ? traceLog.toString() : "";
	}
}
