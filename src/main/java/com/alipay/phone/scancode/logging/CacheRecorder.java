/*
 * Static entry points that turn cache statistics into background events. Each method offers its
 * arguments to the redirector and, unless that handles the call, wraps them in a CacheInfoTask or
 * CacheOperationTask. The task is scheduled on CommonExecutor with the NORMAL schedule type, so
 * callers return before the event is sent.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.executor.CommonExecutor;

/**
 * 缓存信息与缓存操作打点
 */
public final class CacheRecorder {
	public static ChangeQuickRedirect redirector;

	public static void recordCacheInformation2(String userCaseId, long scanTime, int cacheCapacity, int number) {
		Object[] args = {userCaseId, new Long(scanTime), new Integer(cacheCapacity), new Integer(number)};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCacheInformation(java.lang.String,long,int,int)", new Class[]{String.class, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CacheInfoTask(userCaseId, scanTime, cacheCapacity, number));
	}

	public static void recordCacheOperation2(String userCaseId, String bizType, long scanTime, String code, boolean result, int errorCode, String errorMsg, long duration) {
		// The boolean result travels in the argument array as a Byte, 1 for true and 0 for false.
		Object[] args = {userCaseId, bizType, new Long(scanTime), code, new Byte(result ? (byte) 1 : (byte) 0), new Integer(errorCode), errorMsg, new Long(duration)};
		if (PatchProxy.proxy(args, null, redirector, true, "recordCacheOperation(java.lang.String,java.lang.String,long,java.lang.String,boolean,int,java.lang.String,long)", new Class[]{String.class, String.class, Long.TYPE, String.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// The task keeps these values, so the event reflects them as they were at this call,
		// whenever the executor runs it.
		CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CacheOperationTask(userCaseId, bizType, scanTime, code, result, errorCode, errorMsg, duration));
	}
}
