/*
 * Holds one shared single-thread pool for scan tasks: open() creates it, execute() submits to it,
 * isEmpty() reports whether no task is running, and close() shuts it down and drops it, so open
 * must come before execute.
 */
package com.alipay.mobile.scan.arplatform.app.camera;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.scan.arplatform.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ScanTaskExecutor {

	public static final String TAG = "ScanTaskExecutor";
	private static ThreadPoolExecutor executor;

	public ScanTaskExecutor() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static void close() {
		if (executor != null && !executor.isShutdown()) {
			try {
				executor.shutdownNow();
				Logger.d(TAG, "Shutdown Successfully : " + executor);
				executor = null;
			} catch (Exception e) {
				Logger.e(TAG, "Shutdown executor failed");
			}
		}
	}

	public static void execute(Runnable command) {
		if (executor != null) {
			executor.execute(command);
		} else {
			// Without an open pool the command is dropped, and an error with a stack trace is
			// logged.
			Logger.e(TAG, "Executor is dead", new Throwable());
		}
	}

	public static boolean isEmpty() {
		if (executor != null) {
			return executor.getActiveCount() == 0;
		}
		// No pool counts as busy, so callers checking isEmpty do not submit.
		return false;
	}

	public static void open() {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		// 设置线程池满时候丢弃任务的Handler
		executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
		Logger.d(TAG, "Open Successfully : " + executor);
	}
}
