/*
 * Small probe class whose methods log start, success and failure markers under the "AndFixTest"
 * tag, sending monitor (apm) events only when HostUtil.shouldDoAndFixTest() is true. Each public
 * method first asks PatchProxy, through changeQuickRedirect, whether the call is handled there,
 * and returns at once if so. Otherwise testFinalInnerClass hands an anonymous Runnable to
 * AsyncTaskExecutor, and testNewClass only logs.
 */
package com.alipay.mobile.tablauncher.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class AndFixUtil {
	/**
	 * PatchProxy checks this field at the start of each method; the anonymous Runnable holds its
	 * own field of the same name for its run().
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final long val;

	private static final long sDefaultVal = -1L;

	public AndFixUtil(long value) {
		val = value;
		TraceLogger.d("AndFixTest", "AndFixUtil val:" + val + " sDefaultVal:" + sDefaultVal);
		if (HostUtil.shouldDoAndFixTest()) {
			LoggerFactory.getMonitorLogger().apm("AndFixTest","AndFixUtil.<init>.after", null, null);
		}
	}

	public void testFinalInnerClass() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "testFinalInnerClass()",
				new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (HostUtil.shouldDoAndFixTest()) {
			LoggerFactory.getMonitorLogger().apm("AndFixTest","AndFixUtil.testFinalInnerClass.before", null, null);
		}
		LoggerFactory.getTraceLogger().info("AndFixTest","testFinalInnerClass.start");
		// Only the hand-off to the executor is guarded, so the success marker means the task was
		// submitted, not that run() has finished. Any Throwable from execute is logged as a
		// failure instead of propagating.
		try {
			AsyncTaskExecutor.getInstance().execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
							new Class[0], Void.TYPE).isSupported) {
						return;
					}
					LoggerFactory.getTraceLogger().info("AndFixTest", "printfinalString");
				}
			} , "AndFixTest.testFinalInnerClass");
			if (HostUtil.shouldDoAndFixTest()) {
				LoggerFactory.getMonitorLogger().apm("AndFixTest","AndFixUtil.testFinalInnerClass.success", null, null);
			}
			LoggerFactory.getTraceLogger().info("AndFixTest","testFinalInnerClass.success");
		} catch (Throwable throwable) {
			if (HostUtil.shouldDoAndFixTest()) {
				LoggerFactory.getMonitorLogger().apm("AndFixTest","AndFixUtil.testFinalInnerClass.fail", throwable, null);
			}
			LoggerFactory.getTraceLogger().info("AndFixTest","testFinalInnerClass.fail");
		}
	}

	public void testNewClass() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "testNewClass()",
				new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (HostUtil.shouldDoAndFixTest()) {
			LoggerFactory.getMonitorLogger().apm("AndFixTest","AndFixUtil.testNewClass.before", null, null);
		}
		TraceLogger.d("AndFixTest", "AndFixUtil testNewClass nothing.");
	}
}
