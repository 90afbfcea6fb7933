/*
 * Measures how long successive stages of a flow take, using one shared static clock: reset()
 * clears the stage values and restarts the clock, and each record call stores the time since the
 * previous record or reset, then restarts the clock. recordOverallTimeCost also queues a
 * TimeCostReportTask for the given template id on a background executor.
 */
package com.alipay.mobile.scan.arplatform.app.bury;

import com.alipay.android.hackbyte.ClassVerifier;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * @desc 记录各阶段时间的花费，用于耗时上报
 */
public class PerfTimer {

	private static long startTime;
	static long downloadTime;
	static long staticImgTime;
	static long uploadImgTime;
	static long localRecTime;
	static long rpcTime;
	static long renderTime;

	public PerfTimer() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static void recordDownloadTime() {
		// Example: reset at 1000 ms and this call at 1350 ms give downloadTime 350, and the next
		// stage is timed from 1350.
		downloadTime = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
	}
	
	public static void recordLocalRecTime() {
		localRecTime = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
	}

	public static void recordOverallTimeCost(String templateId) {
		renderTime = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
		BackgroundExecutor.execute(new TimeCostReportTask(templateId));
	}

	public static void recordRpcTime() {
		rpcTime = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
	}

	public static void recordStaticImgTime() {
		staticImgTime = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
	}
	
	public static void recordUploadImgTime() {
		uploadImgTime = System.currentTimeMillis() - startTime;
		startTime = System.currentTimeMillis();
	}

	public static void reset() {
		renderTime = 0;
		rpcTime = 0;
		uploadImgTime = 0;
		staticImgTime = 0;
		localRecTime = 0;

		startTime = System.currentTimeMillis();
	}
}
