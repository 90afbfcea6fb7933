/*
 * Static facade that runs Runnables on the task schedule service's pools, chosen by type: normal,
 * IO, RPC or urgent. A lazily created singleton holds one executor per type, fetched from
 * ServiceHelper on first use and reused after that. Idle tasks skip the pools and go straight to
 * the schedule service's idle queue.
 */
package com.alipay.mobile.framework.service.ext.openplatform.util;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 按调度类型懒加载线程池并执行任务
 */
public class TaskExecutor {
		
	/**
	 * Created on the first call to any pool-backed execute method; getInstance is synchronized on
	 * the class, so only one instance is ever made.
	 */
	private static TaskExecutor instance;
	
	private ThreadPoolExecutor normalExecutor;
	
	private ThreadPoolExecutor ioExecutor;
	
	private ThreadPoolExecutor rpcExecutor;
	
	private ThreadPoolExecutor urgentExecutor;
	
	private TaskExecutor() {
		
	}
	
	private synchronized static TaskExecutor getInstance() {
		if(instance == null) {
			instance = new TaskExecutor();
		}
		
		return instance;
	}
	
	/**
	 * Exceptions from execute are not caught here, so they reach the caller.
	 */
	public static void executeNormal(final Runnable runnable) {
		getInstance().getNormalExecutor().execute(runnable);
	}
	
	/**
	 * Synchronized on the singleton, so concurrent first calls acquire the pool only once; all
	 * four pool getters share this lock.
	 */
	private synchronized ThreadPoolExecutor getNormalExecutor() {
		if(normalExecutor == null) {
			normalExecutor = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
		}
		
		return normalExecutor;
	}
	
	public static void executeIo(final Runnable runnable) {
		getInstance().getIoExecutor().execute(runnable);
	}
	
	private synchronized ThreadPoolExecutor getIoExecutor() {
		if(ioExecutor == null) {
			ioExecutor = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.IO);
		}
		
		return ioExecutor;
	}
	
	public static void executeRpc(final Runnable runnable) {
		getInstance().getRpcExecutor().execute(runnable);
	}
	
	private synchronized ThreadPoolExecutor getRpcExecutor() {
		if(rpcExecutor == null) {
			rpcExecutor = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.RPC);
		}
		
		return rpcExecutor;
	}
	
	public static void executeUrgent(final Runnable runnable) {
		getInstance().getUrgentExecutor().execute(runnable);
	}

	private synchronized ThreadPoolExecutor getUrgentExecutor() {
		if(urgentExecutor == null) {
			urgentExecutor = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
		}
		
		return urgentExecutor;
	}
	
	/**
	 * Delegates to addIdleTask2; both are public, so idle work can be queued through either name.
	 */
	public static void executeIdle(final Runnable runnable) {
		addIdleTask2(runnable);
	}

	public static void addIdleTask2(final Runnable runnable) {
		ServiceHelper.taskScheduleService().addIdleTask(runnable);
	}
}
